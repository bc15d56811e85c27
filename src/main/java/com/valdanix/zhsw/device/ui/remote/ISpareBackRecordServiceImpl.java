/*
 * Lists spare return and exchange records through a GET to the device service's spare back record
 * endpoint, following the same steps as the other list clients. Requests carry the SDK header pair
 * plus tenant and user headers, and the query DTO is flattened into parameters. The RestResultDto
 * reply is unwrapped after RestResultUtil.handleRestResult checks it.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackRecordDTO;
import com.valdanix.zhsw.device.ui.api.ISpareBackRecordService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ISpareBackRecordServiceImpl implements ISpareBackRecordService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<SpareBackRecordDTO> list(SpareBackQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());
        // The DTO passes through toJSONString and parseObject to become a JSONObject of its
        // non-null properties, which serves as the parameter map for the GET.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/spareBackRecord/sdk/list",
                JSON.parseObject(JSON.toJSONString(queryDTO)), String.class, httpHeaders);
        RestResultDto<List<SpareBackRecordDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<SpareBackRecordDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        // Returns the data field as parsed, with no default substituted when it is absent.
        return retResult.getData();
    }

}
