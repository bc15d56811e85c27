/*
 * Provides the REST API for process section configuration: save and update, a tree view, deletion,
 * and paged queries. Each endpoint copies the optional tenantId header, and for tree, delete and
 * page also the userId header, onto the DTO or passes them to the service. The service then does
 * the work. Save and update turn the service's Boolean into a success or failure RestResultDTO,
 * while the other endpoints wrap the service result directly.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;
import com.valdanix.zhsw.device.life.circle.service.api.ProcessSectionConfigurationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>工艺段配置 前端控制器</p>
 *
 */
@RestController
@RequestMapping("/api/processSectionConfiguration")
@CrossOrigin
@Tag(name = "工艺段配置")
public class ProcessSectionConfigurationController {

    /**
     * The only collaborator; every endpoint forwards to it after setting header values.
     */
    @Resource
    private ProcessSectionConfigurationService processSectionConfigurationService;

    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
                                    @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Parameter(description = "入参") @RequestBody ProcessSectionConfigurationDTO dto) {
        // The tenantId header overwrites the body value, or sets it to null when the header is
        // absent; save and update never read the userId header.
        dto.setTenantId(tenantId);
        // The Boolean is unboxed by the ternary below, so the service must return a non-null value
        // or the request fails with a NullPointerException.
        Boolean save = processSectionConfigurationService.save(dto);
        return save ? RestResultDTO.newSuccess("保存成功") : RestResultDTO.newFail("保存失败");
    }


    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                        @Parameter(description = "入参") @RequestBody ProcessSectionConfigurationDTO dto) {
        dto.setTenantId(tenantId);
        // Same rule as save: a false result yields newFail, and a null result cannot be unboxed.
        Boolean update = processSectionConfigurationService.update(dto);
        return update ? RestResultDTO.newSuccess("更新成功") : RestResultDTO.newFail("更新失败");
    }

    @Operation(summary = "树")
    @RequestMapping(value = "tree", method = RequestMethod.POST)
    public RestResultDTO<List<ProcessSectionConfigurationDTO>> tree(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                              @Schema(description = "租户ID") @RequestHeader(required = false) String userId,
                                              @Parameter(description = "入参") @RequestBody ProcessSectionConfigurationQueryDTO dto) {
        dto.setTenantId(tenantId);
        dto.setUserId(userId);
        // The query comes from the JSON body, unlike page, which binds it from request parameters.
        return RestResultDTO.newSuccess(processSectionConfigurationService.tree(dto));
    }

    @Operation(summary = "删除")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                      @Schema(description = "租户ID") @RequestHeader(required = false) String userId,
                                      @Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // Tenant and user are passed as separate arguments here rather than set on a DTO, and the
        // result is not checked, so success is reported unless the call throws.
        processSectionConfigurationService.deleteById(tenantId,userId,ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }


    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<FacilityDTO>> page(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Schema(description = "租户ID") @RequestHeader(required = false) String userId,
                                                                      @PageableDefault(sort = "sort", direction = Sort.Direction.DESC) Pageable pageable,
                                                                      @Parameter(description = "查询") ProcessSectionConfigurationQueryDTO query) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The page is typed as DataStoreDTO of FacilityDTO, so callers receive facility records
        // rather than ProcessSectionConfigurationDTO entries.
        return RestResultDTO.newSuccess(processSectionConfigurationService.page(query, pageable));
    }



}
