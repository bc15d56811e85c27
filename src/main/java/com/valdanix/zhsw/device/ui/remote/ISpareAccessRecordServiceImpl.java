/*
 * Lists spare stock access records by calling the device service's spare access record endpoint
 * with GET. The query DTO's serialized properties serve as parameters, and the query's tenant and
 * user ids plus the configured SDK header pair serve as headers.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;
import com.valdanix.zhsw.device.ui.api.ISpareAccessRecordService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ISpareAccessRecordServiceImpl implements ISpareAccessRecordService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<SpareAccessRecordDTO> list(SpareAccessQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The ids are read from queryDTO, so a null queryDTO fails here with a
        // NullPointerException before any request is made.
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/spareAccessRecord/sdk/list",
                JSON.parseObject(JSON.toJSONString(queryDTO)), String.class, httpHeaders);
        // The text reply is parsed with a TypeReference so the list holds SpareAccessRecordDTO
        // objects, then handleRestResult checks it before the data is returned.
        RestResultDto<List<SpareAccessRecordDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<SpareAccessRecordDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

}
