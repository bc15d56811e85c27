/*
 * Calls the remote drainage service over HTTP for the two CCTV flaw lookups, and both follow the
 * same order of steps. Each one validates the query, builds headers, posts the query as JSON and
 * parses the wrapped reply. It then checks that reply and returns its data. RestTemplateComponent
 * sends the request and ZhswUrlConfig supplies the base URL. VortexSdkConfig supplies one header
 * name and value that both calls send.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawDTO;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawQueryDto;
import com.valdanix.zhsw.psfw.ui.api.ICctvFlawService;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class ICctvFlawServiceImpl implements ICctvFlawService {
    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;
    @Override
    public List<CctvFlawDTO> getAllList(CctvFlawQueryDto dto) {
        // Spring Assert throws IllegalArgumentException before any header is built or any request
        // is sent. hasText also rejects an empty or whitespace-only tenant id such as " ".
        Assert.notNull(dto, "dto不能为空");
        Assert.hasText(dto.getTenantId(), "tenantId不能为空");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", dto.getTenantId());
        // Serializing the DTO and parsing it again turns it into a fastjson JSONObject, which is
        // posted as a plain map. fastjson leaves out null fields by default, so unset query fields
        // are not sent.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/cctv/flaw/sdk/getAllList", JSON.parseObject(JSON.toJSONString(dto)), String.class, httpHeaders);
        // The anonymous TypeReference keeps the full generic type, so list elements become
        // CctvFlawDTO objects and not bare JSONObjects.
        RestResultDto<List<CctvFlawDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<CctvFlawDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<CctvFlawDTO> lastLineCode(CctvFlawQueryDto dto) {
        // Validation, headers and parsing match getAllList, and only the endpoint path differs. A
        // change to either flow has to be made in both methods.
        Assert.notNull(dto, "dto不能为空");
        Assert.hasText(dto.getTenantId(), "tenantId不能为空");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", dto.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/cctv/flaw/sdk/lastLineCode", JSON.parseObject(JSON.toJSONString(dto)), String.class, httpHeaders);
        RestResultDto<List<CctvFlawDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<CctvFlawDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }
}
