/*
 * Fetches device disable records from the device service by posting the query object and
 * unwrapping the typed list from its RestResultDto reply. Headers carry the tenant and user ids
 * read from the query plus the configured SDK header pair. The reply is checked by
 * RestResultUtil.handleRestResult before its data is returned.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.dto.query.device.DeviceDisableRecordQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDisableRecordDTO;
import com.valdanix.zhsw.device.ui.api.IDeviceDisableRecordService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IDeviceDisableRecordServiceImpl implements IDeviceDisableRecordService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Autowired
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<DeviceDisableRecordDTO> list(DeviceDisableRecordQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());
        // set replaces any value already stored under the SDK header key instead of appending a
        // second one, so only one value is sent for it.
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // Unlike the sibling list calls, the query DTO itself is handed to postForm rather than
        // being converted into GET query parameters.
        String result = restTemplateComponent.postForm(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/deviceDisableRecord/sdk/list",
                queryDTO, String.class, httpHeaders);
        RestResultDto<List<DeviceDisableRecordDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceDisableRecordDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

}
