/*
 * Fetches pipeline health evaluation records from the remote drainage service. The request DTO is
 * converted to a fastjson JSONObject and posted to the lineHealth list path under the configured
 * base URL. The SDK header pair and the DTO's tenantId are sent as headers. The string reply is
 * parsed into a result wrapper of health DTOs, checked by RestResultUtil, and then its data list
 * is returned.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;
import com.valdanix.zhsw.psfw.ui.api.ILineHealthService;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ILineHealthServiceImpl implements ILineHealthService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<LineHealthDTO> getList(LineHealthReqDTO dto) {
        // Nothing here validates the argument, so a null dto throws NullPointerException at
        // getTenantId before the call. A null tenantId is passed straight on to HttpHeaders.add.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", dto.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/lineHealth/sdk/list", JSON.parseObject(JSON.toJSONString(dto)), String.class, httpHeaders);
        RestResultDto<List<LineHealthDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<LineHealthDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }
}
