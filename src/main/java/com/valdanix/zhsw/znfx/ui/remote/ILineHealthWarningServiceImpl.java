/*
 * Fetches line health warnings from the remote znfx service over HTTP instead of querying locally.
 * list builds headers from the SDK header pair and the query's tenantId, posts queryDTO as a form
 * map, parses the reply into a RestResultDto of warning DTOs, and checks it with
 * RestResultUtil.handleRestResult before returning its data.
 */
package com.valdanix.zhsw.znfx.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.znfx.dto.query.linehealth.LineHealthWarningQueryDTO;
import com.valdanix.zhsw.znfx.dto.response.lineHealth.LineHealthWarningResDTO;
import com.valdanix.zhsw.znfx.ui.api.ILineHealthWarningService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.data.domain.Sort;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * A Spring service whose fields are only injected beans, so it keeps no state between calls.
 */
@Service
public class ILineHealthWarningServiceImpl implements ILineHealthWarningService {
    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<LineHealthWarningResDTO> list(Sort sort, LineHealthWarningQueryDTO queryDTO) {
        // queryDTO must not be null: its tenantId is read for the header before any post.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId",queryDTO.getTenantId());
        // Posted as a form with a parameter map built from queryDTO; sort is not sent to the
        // remote side.
        String result = restTemplateComponent.postForm(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/lineHealthWarning/sdk/list", JSON.parseObject(JSON.toJSONString(queryDTO)), String.class, httpHeaders);
        // The TypeReference keeps the element type, so data comes back as LineHealthWarningResDTO
        // objects.
        RestResultDto<List<LineHealthWarningResDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<LineHealthWarningResDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult,"智能分析服务调用失败！");
        // The wrapper is checked first and only its data is returned.
        return retResult.getData();
    }
}
