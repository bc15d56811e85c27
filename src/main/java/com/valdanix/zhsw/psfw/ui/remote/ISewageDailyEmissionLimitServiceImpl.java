/*
 * Builds the daily emission limit report by calling a remote service at the psfw base URL, not
 * from local data. The query is serialized to JSON with a LocalDateTime serializer registered,
 * then posted with SDK, tenant and user headers. The reply is parsed into a result wrapper, which
 * is handed to RestResultUtil before its data list is returned. No state is kept between calls
 * besides the injected beans.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit.SewageDailyEmissionLimitQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewageuserdailyemissionlimit.SewageDailyEmissionLimitDTO;
import com.valdanix.zhsw.psfw.serializer.LocalDateTimeSerializer;
import com.valdanix.zhsw.psfw.ui.api.ISewageDailyEmissionLimitService;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ISewageDailyEmissionLimitServiceImpl implements ISewageDailyEmissionLimitService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<SewageDailyEmissionLimitDTO> listReport(String tenantId, String userId, SewageDailyEmissionLimitQueryDTO queryDTO) {
        // A fresh SerializeConfig is built on each call and registers the project's
        // LocalDateTimeSerializer, so date-time fields in the query use that format instead of
        // fastjson's default.
        SerializeConfig config = new SerializeConfig();
        config.put(LocalDateTime.class, new LocalDateTimeSerializer());

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        httpHeaders.add("userId", userId);

        // Serializing with the config and then reparsing into a JSONObject means the posted body
        // already holds the custom date format as plain values before postJson sends it.
        String result = this.restTemplateComponent.postJson(
                zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/sewageDailyEmissionLimit/sdk/listReport",
                JSON.parseObject(JSON.toJSONString(queryDTO, config)),
                String.class,
                httpHeaders
        );
        // The anonymous TypeReference keeps the generic List element type, so fastjson builds
        // SewageDailyEmissionLimitDTO objects rather than plain maps.
        RestResultDto<List<SewageDailyEmissionLimitDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<SewageDailyEmissionLimitDTO>>>() {
        });

        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }
}
