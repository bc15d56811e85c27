/*
 * Fetches weather forecast views from the remote drainage service. The search DTO is converted to
 * a fastjson JSONObject and posted to the weather list path under the configured base URL. The SDK
 * header pair and the DTO's tenantId are sent as headers. The string reply is parsed into a result
 * wrapper of forecast views, checked by RestResultUtil, and then its data list is returned.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.weather.WeatherForecastSearchDTO;
import com.valdanix.zhsw.psfw.ui.api.IWeatherForecastService;
import com.valdanix.zhsw.psfw.vo.weather.WeatherForecastVO;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IWeatherForecastServiceImpl implements IWeatherForecastService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<WeatherForecastVO> list(WeatherForecastSearchDTO dto) {
        // Nothing here checks the argument, so a null dto fails with NullPointerException at
        // getTenantId before the request. fastjson's default null skipping leaves unset search
        // fields out of the posted body.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", dto.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/weather/sdk/list", JSON.parseObject(JSON.toJSONString(dto)), String.class, httpHeaders);
        RestResultDto<List<WeatherForecastVO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<WeatherForecastVO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }
}
