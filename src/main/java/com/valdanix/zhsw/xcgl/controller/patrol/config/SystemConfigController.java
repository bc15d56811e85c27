/*
 * Exposes tenant-scoped system configuration over HTTP under api/systemConfig. It loads and saves
 * one configuration DTO, and it supplies the organisation tree and staff list used while editing
 * that configuration. Every handler takes the tenant from the tenantId request header and passes
 * it, with any other inputs, to SystemConfigService. It then wraps the service result in a success
 * RestResultDTO. The controller keeps no state of its own beyond the injected service.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.config;

import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "系统配置接口")
@RestController
@RequestMapping("api/systemConfig")
public class SystemConfigController {

    /**
     * Field-injected service that does all loading, persisting and lookup; the handlers only map
     * request data onto its calls.
     */
    @Autowired
    private SystemConfigService systemConfigService;

    /**
     * Accepts GET and POST alike. The tenantId header is required by default, so Spring rejects a
     * request without it before the service is reached.
     */
    @Operation(summary = "加载配置")
    @RequestMapping(value = "load", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<SystemConfigSaveUpdateDTO> load(@Parameter(description = "租户ID") @RequestHeader String tenantId) {
        return RestResultDTO.newSuccess(systemConfigService.load(tenantId));
    }

    @Operation(summary = "保存或更新")
    @PostMapping("saveOrUpdate")
    public RestResultDTO<Void> saveOrUpdate(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                            @Valid @RequestBody SystemConfigSaveUpdateDTO dto) {
        // The header tenant overwrites any tenantId the body carried, so the saved record is keyed
        // to the caller's header tenant. @Valid has already rejected a body that fails its
        // constraints before this line runs.
        dto.setTenantId(tenantId);
        systemConfigService.saveOrUpdate(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "获取机构树-配置")
    @RequestMapping(value = "loadDeptOrgTree", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DeptOrgTreeDTO> loadDeptOrgTree(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                         @Parameter(description = "用户ID") @RequestHeader String userId,
                                                         @Parameter(description = "工作分类") @RequestParam(defaultValue = "XJ") String jobClass) {
        // jobClass falls back to "XJ" when the parameter is absent. userId comes from a second
        // required header alongside tenantId.
        return RestResultDTO.newSuccess(systemConfigService.loadDeptOrgTree(tenantId, userId, jobClass));
    }

    @Operation(summary = "获取部门巡养人员列表-配置")
    @RequestMapping(value = "loadStaffList", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<Map<String, String>>> loadStaffList(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                  @Parameter(description = "部门ID") @RequestParam(required = false) String deptId,
                                                                  @Parameter(description = "工作分类") @RequestParam(defaultValue = "XJ") String jobClass) {
        // deptId is optional, so the service can receive null here. jobClass defaults to "XJ" as
        // in loadDeptOrgTree.
        return RestResultDTO.newSuccess(systemConfigService.loadStaffList(tenantId, deptId, jobClass));
    }

}
