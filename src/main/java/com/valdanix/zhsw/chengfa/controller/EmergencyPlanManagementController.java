/*
 * Serves emergency-plan records under /api/emergencyPlanManagement by binding each request,
 * copying the tenantId header onto the payload or query, delegating to
 * EmergencyPlanManagementService and wrapping the outcome in RestResultDTO. Writes take JSON
 * bodies, while statistics, list, page and export bind their query object from request parameters.
 * Apart from deleteByIds and getById, every endpoint sets the tenant before the service call, so
 * that header is the tenant scope those calls receive.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.NameValueDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanManagementDTO;
import com.valdanix.zhsw.chengfa.service.api.EmergencyPlanManagementService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;
import java.util.Set;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p> Description : 应急预案管理 </p>
 */
@RestController
@RequestMapping("/api/emergencyPlanManagement")
@CrossOrigin
@Tag(name = "应急预案管理")
public class EmergencyPlanManagementController {
    @Resource
    private EmergencyPlanManagementService emergencyPlanManagementService;

    /**
     * The service's boolean picks the success or failure message, so a false return still yields a
     * normal response object rather than an exception.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "入参") @RequestBody EmergencyPlanManagementDTO dto
    ) {
        // The header is optional, so when it is absent null is stored as the tenant, overwriting
        // any tenantId the client sent in the body.
        dto.setTenantId(tenantId);
        return emergencyPlanManagementService.save(dto)
                ? RestResultDTO.newSuccess("保存成功")
                : RestResultDTO.newFail("保存失败");
    }

    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "入参") @RequestBody EmergencyPlanManagementDTO dto
    ) {
        dto.setTenantId(tenantId);
        // Same pattern as save: the boolean from the service chooses between the update success
        // and failure results.
        return emergencyPlanManagementService.update(dto)
                ? RestResultDTO.newSuccess("更新成功")
                : RestResultDTO.newFail("更新失败");
    }

    /**
     * The JSON array is bound into a Set, so ["a","a","b"] reaches the service as two ids; an
     * empty array is passed through as an empty set.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "/deleteByIds", method = RequestMethod.POST)
    public RestResultDTO<String> deleteByIds(@Parameter(description = "主键集合") @RequestBody Set<String> ids) {
        emergencyPlanManagementService.deleteByIds(ids);
        // Nothing returned by the service is checked, so only an exception thrown by deleteByIds
        // prevents this success result.
        return RestResultDTO.newSuccess("删除成功");
    }

    /**
     * id carries no binding annotation, so Spring reads it from a request parameter of that name
     * and leaves it null when absent; no tenant is applied.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<EmergencyPlanManagementDTO> getById(@Parameter(description = "id") String id) {
        return RestResultDTO.newSuccess(emergencyPlanManagementService.getById(id));
    }

    /**
     * The query object is bound from request parameters, not a body, so Spring creates it even
     * when no parameters are sent and the tenant assignment has a target.
     */
    @Operation(summary = "统计")
    @RequestMapping(value = "statistics", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<NameValueDTO>> statistics(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "查询") EmergencyPlanManagementQueryDTO query
    ) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(emergencyPlanManagementService.statistics(query));
    }

    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<EmergencyPlanManagementDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject @SortDefault(sort = "createTime",
                    direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") EmergencyPlanManagementQueryDTO query
    ) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(emergencyPlanManagementService.list(query, sort));
    }

    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<EmergencyPlanManagementDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") EmergencyPlanManagementQueryDTO query
    ) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(emergencyPlanManagementService.page(query, pageable));
    }

    /**
     * Both tenantId and userId headers are required here, so Spring rejects a request missing
     * either; extension falls back to "xls".
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            EmergencyPlanManagementQueryDTO query,
            @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // Tenant and user are set on the query and also passed separately with a fixed name string
        // and the sort; the returned string goes back unchanged as the payload.
        String result = emergencyPlanManagementService.exportExcelNew(tenantId, userId, extension, "zhsw_emergency_plan_management", query, sort);
        return RestResultDTO.newSuccess(result);
    }

}
