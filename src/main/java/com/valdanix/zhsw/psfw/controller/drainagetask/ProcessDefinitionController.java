/*
 * Provides create, paged query, list query, update and logical delete endpoints for process
 * definitions, each delegating to the injected ProcessDefinitionService. Before delegating, every
 * endpoint copies a non-blank tenant header onto the incoming DTO. The three endpoints taking a
 * query DTO also fill the user ID from the header, but only when the body left it blank. Create,
 * modify and delete return a success result with no data.
 */
package com.valdanix.zhsw.psfw.controller.drainagetask;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.ProcessDefinitionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.drainagetask.ProcessDefinitionDTO;
import com.valdanix.zhsw.psfw.service.drainagetask.ProcessDefinitionService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 流程定义
 */
@RestController
@RequestMapping(value = "/api/processDefinition", method = {RequestMethod.GET, RequestMethod.POST})
@CrossOrigin
@Tag(name = "流程定义")
public class ProcessDefinitionController {

    @Autowired
    private ProcessDefinitionService processDefinitionService;

    @Operation(summary = "新增")
    @PostMapping("/add")
    public RestResultDTO add(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody ProcessDefinitionDTO dto) {
        // The header wins only when non-blank; otherwise the tenant given in the body, possibly
        // null, is kept.
        if (StrUtil.isNotBlank(tenantId)) {
            dto.setTenantId(tenantId);
        }
        // Only the tenant is copied onto the DTO; the user ID header is not applied to add
        // requests.
        processDefinitionService.add(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "分页获取列表")
    @PostMapping("/pageDto")
    public RestResultDTO<DataStoreDTO<ProcessDefinitionDTO>> pageDto(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "入参") @RequestBody ProcessDefinitionQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        // The body's user ID takes precedence: body "" with header "u1" yields "u1", while body
        // "u2" stays "u2" whatever the header says.
        if (StrUtil.isBlank(queryDTO.getUserId())) {
            queryDTO.setUserId(userId);
        }
        DataStoreDTO<ProcessDefinitionDTO> data = processDefinitionService.pageDto(pageable, queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @Operation(summary = "获取列表")
    @PostMapping("/listDto")
    public RestResultDTO<List<ProcessDefinitionDTO>> listDto(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject Sort sort,
            @Parameter(description = "入参") @RequestBody ProcessDefinitionQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        if (StrUtil.isBlank(queryDTO.getUserId())) {
            queryDTO.setUserId(userId);
        }
        List<ProcessDefinitionDTO> data = processDefinitionService.listDto(sort, queryDTO);
        return RestResultDTO.newSuccess(data);
    }

    @Operation(summary = "修改")
    @PostMapping("/modify")
    public RestResultDTO modify(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody ProcessDefinitionDTO dto) {
        if (StrUtil.isNotBlank(tenantId)) {
            dto.setTenantId(tenantId);
        }
        // As in add, only the tenant is stamped; the user header is not copied onto modify
        // requests.
        processDefinitionService.modify(dto);
        return RestResultDTO.newSuccess();
    }

    @Operation(summary = "删除")
    @PostMapping("/deleteLogic")
    public RestResultDTO deleteLogic(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "入参") @RequestBody ProcessDefinitionQueryDTO queryDTO) {
        if (StrUtil.isNotBlank(tenantId)) {
            queryDTO.setTenantId(tenantId);
        }
        // The delete receives the same query DTO type used for listing, carrying the tenant and
        // user filled in above.
        if (StrUtil.isBlank(queryDTO.getUserId())) {
            queryDTO.setUserId(userId);
        }
        processDefinitionService.deleteLogic(queryDTO);
        return RestResultDTO.newSuccess();
    }

}
