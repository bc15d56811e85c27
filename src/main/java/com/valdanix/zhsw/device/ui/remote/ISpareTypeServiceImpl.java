/*
 * Resolves spare-type ids to names with one GET to the device service's spare-type SDK endpoint,
 * returning the id-to-name map from the parsed RestResultDto after RestResultUtil checks it. Only
 * the SDK header is sent, with no tenant or user header.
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
import com.valdanix.zhsw.device.ui.api.ISpareTypeService;

import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 智慧水务备件类型远程服务实现
 *
 */
@Service
public class ISpareTypeServiceImpl implements ISpareTypeService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public Map<String, String> idNameMap(Set<String> ids) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> paramMap = Maps.newHashMap();
        // The ids travel as one comma-joined parameter, so {"a","b"} becomes "a,b" or "b,a"
        // depending on the set's iteration order; an empty set gives an empty string, and a null
        // set makes String.join throw NullPointerException.
        paramMap.put("ids", String.join(",", ids));
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/spareType/sdk/idNameMap",
                JSON.parseObject(JSON.toJSONString(paramMap)),
                String.class, httpHeaders);
        RestResultDto<Map<String, String>> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<Map<String, String>>>() {
                });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }
}
