/*
 * Serves patrol dashboard data and a staff analysis report under /api/patrol/extend. The data
 * covers staff map positions and the staff organisation tree, per-staff realtime and statistics
 * queries, and workbench summaries of patrol, maintenance and case reports. Each handler copies
 * the tenantId header onto a query DTO bound from request parameters, and the tree and case-report
 * handlers also copy the userId header. The handler then delegates to PatrolExtendService and
 * wraps the result in a success RestResultDTO. The report comes back either as a page or as a
 * spreadsheet; the export handler builds a file name from the query and returns the file bytes
 * directly instead of a RestResultDTO.
 */
package com.valdanix.zhsw.xcgl.controller.patrol.extend;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffReportQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TaskObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TreeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.CaseReportDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffAndObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffDateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffPositionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffReportDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffTaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskObjectDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.extend.StaffReportDimensionEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.extend.PatrolExtendService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.validation.Valid;

import org.springdoc.api.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/api/patrol/extend",method = {RequestMethod.GET,RequestMethod.POST})
@CrossOrigin
@Tag(name = "巡养拓展-示例定制")
public class PatrolExtendController {

    // Single collaborator. Every statistic, tree, page and export list is computed by this
    // service, and the controller only fills in identity fields.
    @Autowired
    private PatrolExtendService patrolExtendService;

    @Operation(summary = "巡检人员一张图 - 人员点位列表")
    @RequestMapping(value = "listStaffPosition")
    public RestResultDTO<List<StaffPositionDTO>> listStaffPosition(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                   @ParameterObject TreeQueryDTO query) {
        // @ParameterObject DTOs are filled from request parameters, not from a JSON body. The
        // tenant must therefore be set from the header here before the service reads the query.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.listStaffPosition(query));
    }

    @Operation(summary = "巡检人员一张图 - 人员机构树")
    @RequestMapping(value = "loadStaffTree")
    public RestResultDTO<DeptOrgTreeDTO> loadStaffTree(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                       @Parameter(description = "用户ID") @RequestHeader String userId,
                                                       @ParameterObject TreeQueryDTO query) {
        // Both identity headers are required. They reach the service inside the query object
        // rather than as separate arguments.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolExtendService.loadStaffTree(query));
    }

    @Operation(summary = "巡检人员一张图 - 实时信息")
    @RequestMapping(value = "realtimeByStaffId")
    public RestResultDTO<StaffRealtimeDTO> realtimeByStaffId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                             @ParameterObject StaffQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.realtimeByStaffId(query));
    }

    @Operation(summary = "巡检人员一张图 - 近七日工作分析")
    @RequestMapping(value = "statisticByStaffId")
    public RestResultDTO<List<StaffDateDTO>> statisticByStaffId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                @ParameterObject StaffQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.statisticByStaffId(query));
    }

    @Operation(summary = "巡检人员一张图 - 任务数统计")
    @RequestMapping(value = "statisticTaskNumByStaffId")
    public RestResultDTO<TaskDTO> statisticTaskNumByStaffId(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                            @ParameterObject StaffQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.statisticTaskNumByStaffId(query));
    }

    @Operation(summary = "巡检人员一张图 - 任务维度统计巡检时长和里程")
    @RequestMapping(value = "statisticTaskByStaffId")
    public RestResultDTO<List<StaffTaskDTO>> statisticTaskByStaffId(@Parameter(description = "租户ID") @RequestHeader String tenantId,  @ParameterObject StaffQueryDTO query) {
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.statisticTaskByStaffId(query));
    }

    @Operation(summary = "巡检养护工作台 - 巡检、养护情况统计")
    @RequestMapping(value = "statisticStaffAndObject")
    public RestResultDTO<StaffAndObjectDTO> statisticStaffAndObject(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @ParameterObject StaffQueryDTO query) {
        // Follows the same pattern as the per-staff endpoints: only the tenant is set, and the
        // rest of StaffQueryDTO comes straight from request parameters.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.statisticStaffAndObject(query));
    }

    @Operation(summary = "巡检养护工作台 - 问题上报情况")
    @RequestMapping(value = "statisticCaseReport")
    public RestResultDTO<CaseReportDTO> statisticCaseReport(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @Parameter(description = "用户ID") @RequestHeader String userId,
                                                                    @ParameterObject StaffQueryDTO query) {
        // Like loadStaffTree, this handler also needs the userId header. The other StaffQueryDTO
        // endpoints leave userId unset on the query.
        query.setTenantId(tenantId);
        query.setUserId(userId);
        return RestResultDTO.newSuccess(patrolExtendService.statisticCaseReport(query));
    }

    @Operation(summary = "巡检养护工作台 - 巡检、养护记录分布")
    @RequestMapping(value = "patrolObjectDilution")
    public RestResultDTO<List<TaskObjectDTO>> patrolObjectDilution(@Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                    @ParameterObject TaskObjectQueryDTO query) {
        // Uses its own TaskObjectQueryDTO rather than StaffQueryDTO, but the tenant is still
        // injected from the header in the same way.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.patrolObjectDilution(query));
    }

    @Operation(summary = "巡检人员分析报表")
    @RequestMapping(value = "patrolReportPage")
    public RestResultDTO<DataStoreDTO<StaffReportDTO>> patrolReportPage(@PageableDefault(sort = "finishRate", direction = Sort.Direction.ASC) Pageable pageable,
                                                                               @Parameter(description = "租户ID") @RequestHeader String tenantId,
                                                                               @Valid @ParameterObject StaffReportQueryDTO query){
        // The Pageable is resolved from the page, size and sort parameters. With no sort given, it
        // sorts by finishRate ascending. @Valid has already rejected an invalid query before the
        // tenant is set.
        query.setTenantId(tenantId);
        return RestResultDTO.newSuccess(patrolExtendService.patrolReportPage(pageable,query));
    }

    // Unlike the paged report, the tenantId header is optional here, so a request without it sets
    // a null tenant on the query. When no sort parameter is sent, the Sort still defaults to
    // finishRate ascending.
    @Operation(summary = "巡检人员分析报表-导出")
    @RequestMapping(value = "patrolReportExport",method = {RequestMethod.GET,RequestMethod.POST})
    public ResponseEntity<byte[]> patrolReportExport(@SortDefault(sort = "finishRate", direction = Sort.Direction.ASC) Sort sort,
                                               @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                               @Valid @ParameterObject StaffReportQueryDTO query,
                                               @Schema(description = "导出列JSON") @RequestParam(required = false) String columnJson,
                                               @Schema(description = "导出文件名") @RequestParam(defaultValue = "巡检人员巡检情况分析") String fileName,
                                               @Schema(description = "文件扩展名") @RequestParam(required = false, defaultValue = "xlsx") String extension) {
        query.setTenantId(tenantId);
        // Joins the base name, the label looked up for the query's dimension, "报表", the formatted
        // start date, "-" and the formatted end date. Both dates use the format pattern looked up
        // for that same dimension. The TRUE flag makes StrUtil.concat treat any null part as an
        // empty string. For example, with the default base name, label L, start S and end E, the
        // result is 巡检人员巡检情况分析L报表S-E.
        fileName = StrUtil.concat(Boolean.TRUE, fileName,StaffReportDimensionEnum.getValueByKey(query.getDimension()),"报表",LocalDateTimeUtil.format(query.getStartDate(), StaffReportDimensionEnum.getFormatByKey(query.getDimension())),"-",LocalDateTimeUtil.format(query.getEndDate(),StaffReportDimensionEnum.getFormatByKey(query.getDimension())));
        // Fetches the whole unpaged list with the requested sort, so every matching row is written
        // to the file rather than a single page.
        List<StaffReportDTO> resultList = patrolExtendService.patrolReportList(sort, query);
        // extension defaults to xlsx and columnJson may be null. Both go to ExcelUtils unchanged,
        // along with the joined file name and the rows.
        return ExcelUtils.exportExcel(fileName , extension, null, columnJson, resultList);
    }

}
