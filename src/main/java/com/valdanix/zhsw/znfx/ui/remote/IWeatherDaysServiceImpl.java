/*
 * Fetches a Boolean weather check result for a tenant with one HTTP GET to the remote analysis
 * service's weatherDays endpoint. The tenant id and the configured SDK header pair travel as
 * headers, and no query parameters are built. The Boolean inside the RestResultDto reply is
 * returned after RestResultUtil checks the result.
 */
package com.valdanix.zhsw.znfx.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.znfx.ui.api.IWeatherDaysService;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IWeatherDaysServiceImpl implements IWeatherDaysService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

	@Override
	public Boolean checkWeather(String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        String result = restTemplateComponent.get(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/weatherDays/sdk/checkWeather", JSON.parseObject(JSON.toJSONString(null)), String.class, httpHeaders);
        RestResultDto<Boolean> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Boolean>>() {
        });
        RestResultUtil.handleRestResult(retResult,  "智能分析服务调用失败！");
        // The return type is the Boolean wrapper, so a reply without data yields null, and callers
        // that unbox it to boolean must handle that case.
        return retResult.getData();
	}

}
