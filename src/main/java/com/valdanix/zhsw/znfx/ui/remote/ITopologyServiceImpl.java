/*
 * Looks up topology data for a point code by calling the remote analysis service's topology
 * endpoint with one HTTP GET. The method sets the configured SDK header pair and the tenant id
 * header, and sends the point code and line type as query parameters. It then deserializes the
 * JSON reply into a RestResultDto wrapping a TopollogyByPointNoDTO, checks it with RestResultUtil,
 * and returns the unwrapped DTO.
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
import com.valdanix.zhsw.znfx.dto.response.TopollogyByPointNoDTO;
import com.valdanix.zhsw.znfx.ui.api.ITopologyService;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ITopologyServiceImpl implements ITopologyService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

	@Override
	public TopollogyByPointNoDTO getTopologyByPointNo(String tenantId, String pointCode, Integer lineType) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
		// Both values are stored as given. A null lineType stays in the HashMap as a null entry
		// rather than being dropped.
		Map<String, Object> paramMap = Maps.newHashMap();
		paramMap.put("pointCode", pointCode);
		paramMap.put("lineType", lineType);
        String result = restTemplateComponent.get(zhswUrlConfig.getZnfxUrl() + "/cloud/zhsw-znfx/api/topology/sdk/getTopologyByPointNo", JSON.parseObject(JSON.toJSONString(paramMap)), String.class, httpHeaders);
        // The TypeReference preserves the nested generic type, so the data field is bound to
        // TopollogyByPointNoDTO rather than a generic JSON object.
        RestResultDto<TopollogyByPointNoDTO> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<TopollogyByPointNoDTO>>() {
        });
        RestResultUtil.handleRestResult(retResult,  "智能分析服务调用失败！");
        return retResult.getData();
	}

}
