/*
 * Fetches the CCTV monitor list from the remote drainage service. The query DTO is turned into a
 * fastjson JSONObject and posted to the monitor getAllList path under the configured base URL. The
 * SDK header pair and the DTO's tenantId go with it as headers. The string reply is parsed into a
 * result wrapper of detail DTOs, checked by RestResultUtil, and then its data is returned.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;
import com.valdanix.zhsw.psfw.ui.api.ICctvMonitorInfoService;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class ICctvMonitorInfoServiceImpl implements ICctvMonitorInfoService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<CctvInfoDetailDTO> getAllList(CctvMonitorInfoQueryDto dto) {
        // Nothing here checks the argument, so a null dto fails with a NullPointerException at
        // getTenantId before any request is sent.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", dto.getTenantId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/cctv/monitor/sdk/getAllList", JSON.parseObject(JSON.toJSONString(dto)), String.class, httpHeaders);
        RestResultDto<List<CctvInfoDetailDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<CctvInfoDetailDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }
}
