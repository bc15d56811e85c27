/*
 * Serves emergency-plan template records under /api/emergencyPlanTemplateManagement, copying the
 * tenantId header onto the body or query, delegating to EmergencyPlanTemplateManagementService and
 * wrapping the result in RestResultDTO. Save and update return whatever String the service
 * produces as data beside a fixed message, and deletion takes one required id over GET. List, page
 * and export bind their queries from request parameters, with defaults supplied by the sort and
 * paging annotations.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanTemplateManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanTemplateManagementDTO;
import com.valdanix.zhsw.chengfa.service.api.EmergencyPlanTemplateManagementService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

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
 * <p> Description : 应急预案模版管理 </p>
 */
@RestController
@RequestMapping("/api/emergencyPlanTemplateManagement")
@CrossOrigin
@Tag(name = "应急预案模版管理")
public class EmergencyPlanTemplateManagementController {
    @Resource
    private EmergencyPlanTemplateManagementService emergencyPlanTemplateManagementService;

    /**
     * The String from the service becomes the payload next to a fixed success message; there is no
     * failure branch, so a failed save shows up only as an exception.
     */
    @Operation(summary = "保存")
    @RequestMapping(value = "save", method = RequestMethod.POST)
    public RestResultDTO<String> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "入参") @RequestBody EmergencyPlanTemplateManagementDTO dto
    ) {
        // The header is optional, so an absent header sets the tenant to null and overwrites any
        // value from the body.
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(emergencyPlanTemplateManagementService.save(dto), "保存成功");
    }

    /**
     * Mirrors save: the tenant is stamped on the body and the service's String is returned with
     * the update message.
     */
    @Operation(summary = "修改")
    @RequestMapping(value = "update", method = RequestMethod.POST)
    public RestResultDTO<String> update(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "入参") @RequestBody EmergencyPlanTemplateManagementDTO dto
    ) {
        dto.setTenantId(tenantId);
        return RestResultDTO.newSuccess(emergencyPlanTemplateManagementService.update(dto), "更新成功");
    }

    /**
     * id is a required request parameter, so Spring rejects a call without it before the service
     * runs; the response carries a null payload and only the message.
     */
    @Operation(summary = "删除")
    @RequestMapping(value = "deleteById", method = RequestMethod.GET)
    public RestResultDTO<Void> deleteById(@Parameter(description = "主键") @RequestParam String id) {
        emergencyPlanTemplateManagementService.deleteById(id);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * The unannotated id is read from a same-named request parameter and is null when absent; no
     * tenant is applied.
     */
    @Operation(summary = "根据id获取信息")
    @RequestMapping(value = "getById", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<EmergencyPlanTemplateManagementDTO> getById(@Parameter(description = "id") String id) {
        return RestResultDTO.newSuccess(emergencyPlanTemplateManagementService.getById(id));
    }

    /**
     * With no sort parameter the list is ordered by createTime descending.
     */
    @Operation(summary = "查询列表")
    @RequestMapping(value = "list", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<List<EmergencyPlanTemplateManagementDTO>> list(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @ParameterObject @SortDefault(sort = "createTime",
                    direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "查询") EmergencyPlanTemplateManagementQueryDTO query
    ) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(emergencyPlanTemplateManagementService.list(query, sort));
    }

    /**
     * Missing paging parameters default to page 0, size 10, ordered by createTime descending.
     */
    @Operation(summary = "分页查询")
    @RequestMapping(value = "page", method = {RequestMethod.POST, RequestMethod.GET})
    public RestResultDTO<DataStoreDTO<EmergencyPlanTemplateManagementDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            @Parameter(description = "查询") EmergencyPlanTemplateManagementQueryDTO query
    ) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(emergencyPlanTemplateManagementService.page(query, pageable));
    }

    /**
     * tenantId and userId headers are mandatory here, unlike the optional tenant elsewhere in this
     * controller; extension defaults to "xls".
     */
    @Operation(summary = "导出Excel(异步)")
    @RequestMapping(value = "exportExcel", method = RequestMethod.POST)
    public RestResultDTO<String> exportExcel(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Schema(description = "用户ID") @RequestHeader String userId,
            EmergencyPlanTemplateManagementQueryDTO query,
            @ParameterObject @SortDefault(sort = "createTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension
    ) {
        query.setTenantId(tenantId);
        query.setUserId(userId);
        // The fixed name string, both ids, extension, query and sort all go to the service, and
        // its returned string is passed back unchanged.
        String result = emergencyPlanTemplateManagementService.exportExcelNew(tenantId, userId, extension, "zhsw_emergency_plan_template_management", query, sort);
        return RestResultDTO.newSuccess(result);
    }

}
