/*
 * Lists water supply config view objects for a tenant by posting the query DTO to the remote psfw
 * service. The request carries tenant and SDK headers. The reply is parsed into a result wrapper,
 * which is passed to RestResultUtil and then unwrapped to its data list.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.wateruserinfo.WaterSupplyConfigVo;
import com.valdanix.zhsw.psfw.ui.api.IWaterSupplyConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

@Component
public class WaterSupplyConfigServiceServiceImpl implements IWaterSupplyConfigService {

    @Autowired
    private ZhswUrlConfig zhswUrlConfig;
    @Autowired
    private VortexSdkConfig vortexSdkConfig;
    @Autowired
    private RestTemplateComponent restTemplateComponent;

    @Override
    public List<WaterSupplyConfigVo> list(String tenantId, WaterSupplyConfigQueryDto queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // Only the tenant header is sent, because the interface takes no user id.
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The DTO goes to postJson unconverted, without the LocalDateTime SerializeConfig that the
        // emission limit call applies before posting.
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/waterSupplyConfig/sdk/list", queryDTO, String.class, httpHeaders
        );
        // The anonymous TypeReference keeps the List element type, so fastjson fills it with
        // WaterSupplyConfigVo objects rather than generic maps.
        RestResultDto<List<WaterSupplyConfigVo>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<WaterSupplyConfigVo>>>() {
        });
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }
}
