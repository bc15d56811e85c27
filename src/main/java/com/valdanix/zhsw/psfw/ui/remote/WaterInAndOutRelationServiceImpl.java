/*
 * Fetches water in-and-out relation records for a tenant by posting the query as JSON to a remote
 * endpoint and unwrapping the reply. The list method builds the headers, sends the request, parses
 * the response into a generic result envelope, passes that envelope to a result handler, and
 * returns its data list.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationQueryDto;
import com.valdanix.zhsw.psfw.dto.partition.WaterInAndOutRelationVo;
import com.valdanix.zhsw.psfw.ui.api.IWaterInAndOutRelationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 进出水关系
 *
 */
@Service
public class WaterInAndOutRelationServiceImpl implements IWaterInAndOutRelationService {

    @Autowired
    private ZhswUrlConfig zhswUrlConfig;
    @Autowired
    private VortexSdkConfig vortexSdkConfig;

    @Autowired
    private RestTemplateComponent restTemplateComponent;

    @Override
    public List<WaterInAndOutRelationVo> list(String tenantId, WaterInAndOutRelationQueryDto queryDTO) {

        HttpHeaders httpHeaders = new HttpHeaders();
        // The tenant id goes out as a request header, not inside the JSON body.
        httpHeaders.set("tenantId", tenantId);
        // Adds the SDK's configured header key and value next to the tenant header.
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/waterInAndOutRelation/sdk/list", queryDTO, String.class, httpHeaders);
        // The anonymous TypeReference keeps the generic element type, so data parses into
        // WaterInAndOutRelationVo objects rather than plain JSON maps.
        RestResultDto<List<WaterInAndOutRelationVo>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<WaterInAndOutRelationVo>>>() {
        });
        // The envelope goes through RestResultUtil with an empty message before its data is read.
        RestResultUtil.handleRestResult(restResultDto, "");

        return restResultDto.getData();
    }
}
