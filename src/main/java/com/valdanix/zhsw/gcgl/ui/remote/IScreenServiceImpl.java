/*
 * Fetches the engineering-management basic list by posting to the remote endpoint under the
 * configured base URL. The request carries the SDK header pair plus tenantId and userId headers
 * copied from the query. The JSON text reply is decoded into a result wrapper, checked by
 * RestResultUtil, and its data list is returned. The three injected beans supply the HTTP client,
 * the base URL and the SDK header.
 */
package com.valdanix.zhsw.gcgl.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.gcgl.dto.query.engineering.EngineeringManagementQueryDTO;
import com.valdanix.zhsw.gcgl.dto.response.engineering.EngineeringManagementDTO;
import com.valdanix.zhsw.gcgl.ui.api.IScreenService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IScreenServiceImpl  implements IScreenService {
    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<EngineeringManagementDTO> engineeringManagementBasicList(EngineeringManagementQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getGcglUrl() +"/cloud/zhsw-gcgl/api/engineeringManagement/sdk/basicList", JSON.parseObject(JSON.toJSONString(null)), String.class, httpHeaders);
        // The anonymous TypeReference keeps the full generic type at runtime, so fastjson builds
        // EngineeringManagementDTO list elements rather than plain maps.
        RestResultDto<List<EngineeringManagementDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<EngineeringManagementDTO>>>() {
        });
        // The wrapper is checked with a fixed failure message before its data is read.
        RestResultUtil.handleRestResult(retResult, "工程服务调用失败！");
        return retResult.getData();
    }
}
