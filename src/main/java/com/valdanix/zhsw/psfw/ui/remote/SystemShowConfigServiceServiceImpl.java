/*
 * Fetches system show config DTOs for a tenant from the remote psfw service instead of local data.
 * The query DTO is posted as it is, with tenant and SDK headers. The JSON reply is parsed into a
 * result wrapper, which is handed to RestResultUtil before its data list is returned.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SystemShowConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.SystemShowConfigDTO;
import com.valdanix.zhsw.psfw.ui.api.ISystemShowConfigService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

@Component
public class SystemShowConfigServiceServiceImpl implements ISystemShowConfigService {
    private static final Logger log = LoggerFactory.getLogger(SystemShowConfigServiceServiceImpl.class);
    @Autowired
    private ZhswUrlConfig zhswUrlConfig;
    @Autowired
    private VortexSdkConfig vortexSdkConfig;
    @Autowired
    private RestTemplateComponent restTemplateComponent;

    @Override
    public List<SystemShowConfigDTO> listDto(String tenantId, SystemShowConfigQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // The set call replaces any existing value for the header. Only the tenant header is sent,
        // with no user id, unlike the emission limit report call.
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The query is passed directly to postJson, without the custom LocalDateTime
        // SerializeConfig that the emission limit call applies first.
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/basic/systemShowConfig/sdk/listDto", queryDTO, String.class, httpHeaders
        );
        // The TypeReference keeps the generic element type, so the list holds SystemShowConfigDTO
        // objects and not maps.
        RestResultDto<List<SystemShowConfigDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<SystemShowConfigDTO>>>() {
        });
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }
}
