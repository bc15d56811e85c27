/*
 * Exposes a tenant's system configuration over HTTP under api/systemConfig, with one endpoint that
 * reads it and one that writes it, each delegating to SystemConfigService. The tenant always comes
 * from the required tenantId request header, so the service receives the header's tenant rather
 * than anything sent in the body.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.SystemConfigInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.SystemConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "系统配置接口")
@RestController
@RequestMapping(value = "api/systemConfig")
public class SystemConfigController {

    @Autowired
    private SystemConfigService systemConfigService;

    @Operation(summary = "加载配置")
    @RequestMapping(value = "load", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<SystemConfigInfoDTO> load(@Parameter(description = "租户ID")
                                  @RequestHeader
                                  String tenantId) {
        return RestResultDTO.newSuccess(systemConfigService.load(tenantId));
    }
    @Operation(summary = "保存或更新")
    @PostMapping("saveOrUpdate")
    public RestResultDTO<Void> saveOrUpdate(@Parameter(description = "租户ID")
                             @RequestHeader
                             String tenantId,
                         @Valid @RequestBody SystemConfigSaveUpdateDTO dto) {
        // This overwrites any tenantId sent in the body, so the save always targets the header's
        // tenant.
        dto.setTenantId(tenantId);
        systemConfigService.saveOrUpdate(dto);
        return RestResultDTO.newSuccess();
    }

}
