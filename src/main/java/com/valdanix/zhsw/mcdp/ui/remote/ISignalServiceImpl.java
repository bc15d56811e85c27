/*
 * Fetches rainstorm warning signal data for a tenant from the dashboard service over HTTP. Both
 * methods follow the same steps: build an SDK auth header pair from configuration plus the tenant
 * id, call a fixed path under the configured base URL, parse the response into a typed wrapper,
 * pass it to RestResultUtil.handleRestResult, and return its data. getSign POSTs with no payload,
 * while getLastData sends isEnd through a GET.
 */
package com.valdanix.zhsw.mcdp.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.mcdp.dto.response.flood.RainstormSignalDetailDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.SignalChangeDataDTO;
import com.valdanix.zhsw.mcdp.ui.api.ISignalService;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ISignalServiceImpl implements ISignalService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;
    @Override
    public RainstormSignalDetailDTO getSign(String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        // JSON.toJSONString(null) yields the text null, and parsing that gives back null, so the
        // POST carries no body object. The tenant travels only in the header.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getMcdpUrl() + "/cloud/zhsw-mcdp/api/flood/rainstormSignal/sdk/getSign",
                JSON.parseObject(JSON.toJSONString(null)),
                String.class,
                httpHeaders);

        // The TypeReference preserves the generic type, so the data arrives as a
        // RainstormSignalDetailDTO rather than a JSONObject.
        RestResultDto<RainstormSignalDetailDTO> tRestResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<RainstormSignalDetailDTO>>() {
        });
        RestResultUtil.handleRestResult(tRestResultDto, "名城大屏服务调用失败！");
        return tRestResultDto.getData();
    }

    @Override
    public SignalChangeDataDTO getLastData(String tenantId, Boolean isEnd) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);

        // The map is converted to the JSONObject the REST helper expects through a JSON
        // round-trip. A null isEnd is dropped there because fastjson omits null map values by
        // default.
        Map<String,Object> paramMap = Maps.newHashMap();
        paramMap.put("isEnd",isEnd);

        String result = restTemplateComponent.get(zhswUrlConfig.getMcdpUrl() + "/cloud/zhsw-mcdp/api/flood/signalChangeData/sdk/getLastData",
                JSON.parseObject(JSON.toJSONString(paramMap)),
                String.class,
                httpHeaders);

        RestResultDto<SignalChangeDataDTO> tRestResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<SignalChangeDataDTO>>() {
        });
        RestResultUtil.handleRestResult(tRestResultDto, "名城大屏服务调用失败！");
        return tRestResultDto.getData();
    }
}
