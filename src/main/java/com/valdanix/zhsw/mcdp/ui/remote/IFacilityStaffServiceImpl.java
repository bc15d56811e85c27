/*
 * Calls the dashboard service's facility-staff relation endpoint directly over HTTP instead of
 * going through the Feign client, then unwraps the response. The SDK auth header comes from
 * configuration, the tenant and user headers come from the query, and the query itself is
 * re-serialized as the JSON body.
 */
package com.valdanix.zhsw.mcdp.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.mcdp.dto.query.FacilityStaffRelationQueryDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.FacilityStaffRelationDTO;
import com.valdanix.zhsw.mcdp.ui.api.IFacilityStaffService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IFacilityStaffServiceImpl implements IFacilityStaffService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<FacilityStaffRelationDTO> facilityStaffRelationList(FacilityStaffRelationQueryDTO req) {
        // A fresh header set is built on every call, so headers from one tenant never carry over
        // to the next.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", req.getTenantId());
        httpHeaders.add("userId", req.getUserId());
        // Base URL comes from configuration, and the path is the same one the Feign client maps.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getMcdpUrl() + "/cloud/zhsw-mcdp/api/facilityStaffRelation/sdk/list",
                JSON.parseObject(JSON.toJSONString(req)),
                String.class,
                httpHeaders);

        // The anonymous TypeReference keeps the generic List element type, so fastjson builds
        // FacilityStaffRelationDTO objects rather than plain maps.
        RestResultDto<List<FacilityStaffRelationDTO>> tRestResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<FacilityStaffRelationDTO>>>() {
        });
        RestResultUtil.handleRestResult(tRestResultDto, "名城大屏服务调用失败！");
        // Only the data payload is returned, so callers never see the wrapper's status fields.
        return tRestResultDto.getData();
    }
}
