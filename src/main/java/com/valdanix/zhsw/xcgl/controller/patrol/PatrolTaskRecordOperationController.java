/*
 * Exposes HTTP endpoints for reviewing patrol task records: paging, viewing, counting by state,
 * exporting to a spreadsheet, listing a record's operations, and approving. Each handler takes the
 * tenant and user from request headers and hands them to PatrolTaskRecordOperationService, which
 * does all querying and state changes. Most handlers copy them into the search or request DTO; get
 * passes them as separate arguments. The page, count and export handlers stamp the same fields in
 * the same way, so all three filter on the same caller. Results come back wrapped in
 * RestResultDTO, except the export, which returns raw file bytes.
 */
package com.valdanix.zhsw.xcgl.controller.patrol;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.dto.query.patrol.PatrolTaskRecordApprovalSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTaskRecordApproveDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordApprovalCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordApprovalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordOperationDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordOperationService;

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
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/taskRecordOperation")
@Tag(name = "养护监督审批")
public class PatrolTaskRecordOperationController {
    /**
     * Every handler in this controller delegates to this one service, and the controller holds no
     * other state.
     */
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;

    /**
     * Returns a paged list for the caller. With no page parameters, Spring's PageableDefault gives
     * page 0 of size 10, sorted by overTime descending. Page, size or sort parameters in the
     * request replace those defaults.
     */
    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<PatrolTaskRecordApprovalDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = true) String userId,
            @PageableDefault(sort = "overTime", direction = Sort.Direction.DESC) Pageable pageable,
            @ParameterObject PatrolTaskRecordApprovalSearchDTO search) {
        // These setters run after Spring binds the query parameters, so the header values
        // overwrite any userId, loginUserId or tenantId a client sends. The one user id fills both
        // user fields.
        search.setUserId(userId);
        search.setLoginUserId(userId);
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTaskRecordOperationService.page(pageable, search));
    }

    /**
     * Returns one record by id. Tenant and user go to the service as separate arguments rather
     * than through a DTO. coordType falls back to wgs84 when absent and is passed through
     * unchanged.
     */
    @Operation(summary = "查看")
    @RequestMapping(value = "get", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<PatrolTaskRecordApprovalDTO> get(@Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
                                                          @Schema(description = "用户Id") @RequestHeader(required = true) String userId,
                                                          @Schema(description = "用户ID") @RequestParam(required = true) String id,
                                                          @Parameter(description = "坐标系") @RequestParam(required = false, defaultValue = "wgs84") String coordType
    ) {
        return RestResultDTO.newSuccess(patrolTaskRecordOperationService.get(tenantId, userId, id,coordType));
    }

    /**
     * Takes the same search DTO as page but no Pageable. The header values are stamped the same
     * way as in page, so the counts and the list filter on the same tenant and user.
     */
    @Operation(summary = "按状态计数")
    @RequestMapping(value = "countByState", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<PatrolTaskRecordApprovalCountDTO> countByState(
            @Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = true) String userId,
            @ParameterObject PatrolTaskRecordApprovalSearchDTO search) {
        search.setUserId(userId);
        search.setLoginUserId(userId);
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTaskRecordOperationService.countByState(search));
    }

    /**
     * Loads the matching records through the service's list method, without paging, in the given
     * Sort (overTime descending by default). extension defaults to xls, and columnJson is
     * optional, so it reaches ExcelUtils as null when omitted.
     */
    @Operation(summary = "导出")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(@Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
                                              @Schema(description = "用户ID") @RequestHeader(required = true) String userId,
                                              @SortDefault(sort = "overTime", direction = Sort.Direction.DESC) Sort sort,
                                              @ParameterObject PatrolTaskRecordApprovalSearchDTO searchDTO,
                                              @Schema(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                              @Schema(description = "导出文件名") @RequestParam(defaultValue = "审批") String fileName,
                                              @Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        // The identity is stamped before the query runs, so the export is filtered in the same way
        // as page for the same caller.
        searchDTO.setTenantId(tenantId);
        searchDTO.setUserId(userId);
        searchDTO.setLoginUserId(userId);
        List<PatrolTaskRecordApprovalDTO> records = patrolTaskRecordOperationService.list(sort, searchDTO);
        return ExcelUtils.exportExcel(fileName, extension, null, columnJson, records);
    }

    @Operation(summary = "操作列表")
    @GetMapping("operationList")
    public RestResultDTO<List<PatrolTaskRecordOperationDTO>> operationList(
            @SortDefault(sort = "operationTime", direction = Sort.Direction.DESC) Sort sort,
            @Parameter(description = "租户Id") @RequestHeader(required = false) String tenantId,
            @Parameter(description = "任务Id") @RequestParam(required = false) String taskRecordId
    ) {
        // Only the tenant's operations of the record are listed, by the sort (operationTime
        // descending by default).
        return RestResultDTO.newSuccess(patrolTaskRecordOperationService.operationList(sort, tenantId, taskRecordId));
    }

    /**
     * Mapped to GET, so the approval fields are read from query parameters into
     * PatrolTaskRecordApproveDTO.
     */
    @Operation(summary = "审批")
    @GetMapping("approve")
    public RestResultDTO<?> approve(@Parameter(description = "租户Id") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "用户Id") @RequestHeader(required = true) String userId,
            @ParameterObject PatrolTaskRecordApproveDTO dto
    ) {
        // The header identity overrides any userId or tenantId in the parameters before the
        // service acts on the DTO.
        dto.setUserId(userId);
        dto.setTenantId(tenantId);
        patrolTaskRecordOperationService.approve(dto);
        // No data is returned; the success result carries only the message. An exception thrown by
        // approve propagates instead of reaching this line.
        return RestResultDTO.newSuccess(null,"审批成功");
    }

}
