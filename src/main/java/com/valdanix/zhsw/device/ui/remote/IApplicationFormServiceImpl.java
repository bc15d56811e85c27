/*
 * Answers two count queries by calling the device service over HTTP GET and unwrapping the
 * RestResultDto<Long> it returns. Both methods follow the same sequence. They build headers
 * carrying the configured SDK header pair plus the tenant and user ids, and put the single numeric
 * filter into a map that becomes the query parameters. They send the request to the device base
 * URL from ZhswUrlConfig, parse the text reply, check it with RestResultUtil.handleRestResult and
 * return its data. The pending count goes to the application form endpoint, while the waiting
 * count goes to the spare access record endpoint.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.ui.api.IApplicationFormService;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IApplicationFormServiceImpl implements IApplicationFormService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public Long countPendingSdk(String tenantId, String userId, Integer type) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        httpHeaders.add("userId", userId);
        // The map goes through toJSONString and back to a JSONObject, and fastjson drops null
        // values by default, so type = 2 is sent as type=2 while a null type sends no type
        // parameter at all.
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("type", type);
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/applicationForm/sdk/countPending", JSON.parseObject(JSON.toJSONString(paramMap)), String.class, httpHeaders);
        // The anonymous TypeReference keeps the generic type, so the data field is read as a Long.
        RestResultDto<Long> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Long>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    @Override
    public Long getWaitCount(String tenantId, String userId, Integer processType) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        httpHeaders.add("userId", userId);
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("processType", processType);
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/spareAccessRecord/sdk/getWaitCount", JSON.parseObject(JSON.toJSONString(paramMap)), String.class, httpHeaders);
        RestResultDto<Long> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Long>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

}
