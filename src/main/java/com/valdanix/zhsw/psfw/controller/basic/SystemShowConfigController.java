/*
 * Exposes two POST endpoints over the system show configuration: one hands a list of configuration
 * DTOs, together with the caller's tenant and user headers, to the service for a batch
 * save-or-update, and the other returns a filtered list. Both endpoints delegate all persistence
 * and lookup to SystemShowConfigService. The controller only merges header identity into the
 * request and wraps each result in a RestResultDTO.
 */
package com.valdanix.zhsw.psfw.controller.basic;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SystemShowConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.SystemShowConfigDTO;
import com.valdanix.zhsw.psfw.service.api.basic.SystemShowConfigService;

import io.swagger.annotations.ApiParam;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
* 系统基础配置表
*/
@Tag(name="系统基础配置")
@RestController
@RequestMapping(value = "/api/basic/systemShowConfig")
public class SystemShowConfigController {

    /**
     * Spring field-injects this with required defaulting to true, so the application context does
     * not start without a SystemShowConfigService bean.
     */
    @Autowired
    private SystemShowConfigService systemShowConfigService;

    @Operation(summary = "保存或者更新配置")
    @PostMapping("/bacthSaveOrUpdate")
    public RestResultDTO bacthSaveOrUpdate(@ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
                                           @ApiParam("用户ID") @RequestHeader(required = false) String userId,
                                           @ApiParam("入参") @RequestBody List<SystemShowConfigDTO> dtos){
        // Both headers are optional, so tenantId and userId may be null when passed on. The
        // response carries no data, only a success marker.
        systemShowConfigService.batchSaveOrUpdate(tenantId, userId, dtos);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "根据条件获取列表")
    @PostMapping({"/listDto", "/sdk/listDto"})
    public RestResultDTO<List<SystemShowConfigDTO>> listDto(@ApiParam("租户ID") @RequestHeader(required = false) String tenantId,
                                                            @ApiParam("用户ID") @RequestHeader(required = false) String userId,
                                                            @ApiParam("入参") @RequestBody SystemShowConfigQueryDTO queryDTO){

        // Body values win over headers. A query with tenantId "t1" keeps "t1" even if the header
        // says "t2". Only a blank body value (null, empty or whitespace) is replaced by the
        // header, and the header may itself be null.
        if (StrUtil.isBlank(queryDTO.getTenantId())) {
            queryDTO.setTenantId(tenantId);
        }

        // The same body-first rule applies to userId, independently of the tenant check above.
        if (StrUtil.isBlank(queryDTO.getUserId())){
            queryDTO.setUserId(userId);
        }

        List<SystemShowConfigDTO> dtos = systemShowConfigService.listDto(queryDTO);
        return RestResultDTO.newSuccess(dtos);

    }
}
