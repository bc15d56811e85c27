/*
 * Forwards squib warning record requests to the remote analysis service over HTTP GET and unwraps
 * each typed reply. Every method builds the same headers: the configured SDK header pair plus the
 * caller's tenant id. It sends any query parameters to a fixed path under the configured base URL,
 * parses the JSON body into a RestResultDto through a TypeReference, passes that to
 * RestResultUtil.handleRestResult with a fixed failure message, and returns its data. The methods
 * share only the three injected beans, so they can be called in any order.
 */
package com.valdanix.zhsw.znfx.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.znfx.ui.api.ISquibWarningRecordService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ISquibWarningRecordServiceImpl implements ISquibWarningRecordService {

    /**
     * Injected collaborators: the HTTP client wrapper, the source of the analysis service base
     * URL, and the source of the SDK header key and value.
     */
    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

	@Override
	public LocalDateTime getLastPredictTime(String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);

        // No query parameters are built for this call, so the tenant reaches the service only
        // through the header.
        String result = restTemplateComponent.get(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/squibWarningRecord/sdk/getLastPredictTime", JSON.parseObject(JSON.toJSONString(null)), String.class, httpHeaders);
        // The anonymous TypeReference subclass keeps the generic type at runtime, so fastjson
        // binds the data field to LocalDateTime instead of leaving it as a raw JSON value.
        RestResultDto<LocalDateTime> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<LocalDateTime>>() {
        });
        RestResultUtil.handleRestResult(retResult,  "智能分析服务调用失败！");
        return retResult.getData();
	}

	@Override
	public List<String> getSquibWarningIds(String tenantId, String predictTime, Boolean isDeal) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
		Map<String, Object> paramMap = Maps.newHashMap();
		paramMap.put("predictTime", predictTime);
		paramMap.put("isDeal", isDeal);
        // The parameter map is round-tripped through fastjson so it reaches the client as a
        // JSONObject. predictTime is sent as the caller's string without being parsed here.
        String result = restTemplateComponent.get(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/squibWarningRecord/sdk/getSquibWarningIds", JSON.parseObject(JSON.toJSONString(paramMap)), String.class, httpHeaders);
        RestResultDto<List<String>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<String>>>() {
        });
        RestResultUtil.handleRestResult(retResult,  "智能分析服务调用失败！");
        return retResult.getData();
	}

	@Override
	public Void caseReport(String tenantId, String warningId, String caseReportId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
		Map<String, Object> paramMap = Maps.newHashMap();
		paramMap.put("warningId", warningId);
		paramMap.put("caseReportId", caseReportId);
        String result = restTemplateComponent.get(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/squibWarningRecord/sdk/caseReport", JSON.parseObject(JSON.toJSONString(paramMap)), String.class, httpHeaders);
        RestResultDto<Void> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Void>>() {
        });
        RestResultUtil.handleRestResult(retResult,  "智能分析服务调用失败！");
        // RestResultDto<Void> can only hold null data, so whenever this method returns, it returns
        // null.
        return retResult.getData();
	}

}
