/*
 * Retrieves device fault records from the device service with a GET whose query parameters are the
 * query DTO's serialized properties. It then parses the text reply into a RestResultDto of
 * DeviceFaultDTO and returns its data after RestResultUtil.handleRestResult checks it.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultDTO;
import com.valdanix.zhsw.device.ui.api.IDeviceFaultService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IDeviceFaultServiceImpl implements IDeviceFaultService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<DeviceFaultDTO> list(DeviceFaultQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // toJSONString followed by parseObject turns the DTO into a JSONObject keyed by its
        // property names; fastjson's default serialization leaves out null properties, so unset
        // filters are not sent.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/deviceFault/sdk/list",
                JSON.parseObject(JSON.toJSONString(queryDTO)), String.class, httpHeaders);
        // The anonymous TypeReference keeps the generic type, so list elements become
        // DeviceFaultDTO objects rather than raw JSONObjects.
        RestResultDto<List<DeviceFaultDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceFaultDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

}
