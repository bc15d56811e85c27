/*
 * Exposes create, update, delete, paging, Excel export, a duplicate check and completion
 * statistics for patrol targets under /api/patrolTarget, and delegates every operation to
 * PatrolTargetService. Read endpoints copy the tenant header into a search DTO bound from request
 * parameters. Writes take a validated JSON body and stamp the tenant on it, and update also stamps
 * the user as createUserId. Paged endpoints fall back to a fixed sort when the client sends none.
 * The export reuses the page search with an unpaged list, and unlike the other endpoints it
 * returns raw file bytes instead of a RestResultDTO.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.target;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetCompleteSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetRequestDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionScheduleDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetCompletionScheduleTotalDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetResponseDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.target.PatrolTargetService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

import javax.validation.Valid;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "巡检目标")
@RestController
@RequestMapping("/api/patrolTarget")
public class PatrolTargetController {

    /**
     * Field-injected by Spring; every handler below delegates to it.
     */
    @Autowired
    private PatrolTargetService patrolTargetService;

    @Operation(summary = "分页")
    @RequestMapping(value = "page", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<PatrolTargetResponseDTO>> page(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "distributeTime", direction = Sort.Direction.DESC) Pageable pageable,
            @ParameterObject PatrolTargetSearchDTO searchDTO) {
        // The tenantId header is optional here, so a request without it passes a null tenant into
        // the search.
        searchDTO.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTargetService.page(pageable, searchDTO));
    }

    @Operation(summary = "新增")
    @PostMapping("save")
    public RestResultDTO<Void> save(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @Parameter(description = "业务类型信息") @RequestBody @Valid PatrolTargetRequestDTO dto) {
        // @Valid has already checked the body against the DTO's constraints, so an invalid body
        // ends with 400 before this line and nothing is saved. The tenant comes from an optional
        // header and may be null.
        dto.setTenantId(tenantId);
        patrolTargetService.save(dto);
        // The response carries only the message and null data, so no id of the created record is
        // returned.
        return RestResultDTO.newSuccess(null, "保存成功");
    }

    @Operation(summary = "修改")
    @PostMapping("update")
    public RestResultDTO<Void> update(
            @Schema(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = true) String userId,
            @Parameter(description = "业务类型信息") @RequestBody @Valid PatrolTargetRequestDTO dto) {
        // Unlike save, both headers are required here, so update cannot run without a tenant and a
        // user.
        dto.setTenantId(tenantId);
        // The caller's user id is written into createUserId before the service runs, which
        // replaces any value the body carried in that field.
        dto.setCreateUserId(userId);
        patrolTargetService.update(dto);
        return RestResultDTO.newSuccess(null, "更新成功");
    }

    @Operation(summary = "删除")
    @PostMapping("delete")
    public RestResultDTO<Void> delete(@Parameter(description = "数据Ids") @RequestBody Set<String> ids) {
        // Ids arrive as a JSON array in the body and are bound to a Set, so repeated ids collapse
        // before the service sees them. No tenant is passed alongside them.
        patrolTargetService.delete(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    @Operation(summary = "导出")
    @RequestMapping(value = "exportExcel", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> exportExcel(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @SortDefault(sort = "distributeTime", direction = Sort.Direction.DESC) Sort sort,
            @ParameterObject PatrolTargetSearchDTO searchDTO,
            @Schema(description = "导出列JSON") @RequestParam(required = false) String columnJson,
            @Schema(description = "导出文件名") @RequestParam(defaultValue = "巡检目标") String fileName,
            @Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xls") String extension) {
        searchDTO.setTenantId(tenantId);
        // Export applies the same filters as page but takes a Sort instead of a Pageable, so all
        // matching records are loaded through list and written to one file. With no sort given
        // they are ordered by distributeTime, newest first.
        List<PatrolTargetResponseDTO> records = patrolTargetService.list(sort, searchDTO);
        // fileName and extension fall back to their declared defaults, the extension to xls. A
        // missing columnJson is passed on as null, and the third argument is always null here.
        return ExcelUtils.exportExcel(fileName, extension, null, columnJson, records);
    }

    @Operation(summary = "校验字段是否重复")
    @GetMapping("checkExist")
    public RestResultDTO<Boolean> checkExist(
            @Parameter(description = "租户ID") @RequestHeader(required = true) String tenantId,
            @Parameter(description = "数据ID") @RequestParam(required = false) String id,
            @Parameter(description = "参数Key") @RequestParam(required = true) String paramCode,
            @Parameter(description = "参数Value") @RequestParam(required = true) String paramValue) {
        // The id is optional and may reach the service as null, together with the field name in
        // paramCode and the candidate value in paramValue. The Boolean comes straight from the
        // service.
        return RestResultDTO.newSuccess(patrolTargetService.checkExist(tenantId, id, paramCode, paramValue));
    }

    /**
     * Returns every matching object as one unpaged list for the map view, while completionPage
     * below pages the same kind of search.
     */
    @Operation(summary = "完成情况-对象地图")
    @RequestMapping(value = "completionObjectList", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<PatrolTargetCompletionObjectDTO>> completionObjectList(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject PatrolTargetCompleteSearchDTO search) {
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTargetService.completionObjectList(search));
    }

    /**
     * With no sort parameter the first page lists the entries with the highest coverNum first, 10
     * rows by default.
     */
    @Operation(summary = "完成情况分页")
    @RequestMapping(value = "completionPage", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<DataStoreDTO<PatrolTargetCompletionDTO>> completionPage(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @PageableDefault(sort = "coverNum", direction = Sort.Direction.DESC) Pageable pageable,
            @ParameterObject PatrolTargetCompleteSearchDTO search) {
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTargetService.completionPage(pageable, search));
    }


    /**
     * Returns a single progress DTO for the whole search rather than a list or page, and uses the
     * same tenant handling as the other completion endpoints.
     */
    @Operation(summary = "完成情况进度")
    @RequestMapping(value = "completionSchedule", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<PatrolTargetCompletionScheduleDTO> completionSchedule(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject PatrolTargetCompleteSearchDTO search) {
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTargetService.completionSchedule(search));
    }

    /**
     * Takes the same search as completionSchedule but returns the aggregate
     * PatrolTargetCompletionScheduleTotalDTO across targets.
     */
    @Operation(summary = "湖州大屏统计-各个目标完成情况进度")
    @RequestMapping(value = "completionScheduleTotal", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<PatrolTargetCompletionScheduleTotalDTO> completionScheduleTotal(
            @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
            @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
            @ParameterObject PatrolTargetCompleteSearchDTO search) {
        search.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolTargetService.completionScheduleTotal(search));
    }
}
