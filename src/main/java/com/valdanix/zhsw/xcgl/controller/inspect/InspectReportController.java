/*
 * Serves the inspection and maintenance report endpoints: a period report with an Excel export,
 * plus four read-only views of one period's task summary, other tasks and remarks, and problem
 * summaries. Report building and export go to InspectReportService. The four views go to
 * InspectRecordService, each keyed by tenant id, a cycle that defaults to DAY, and a date. Dates
 * are parsed from request parameters in the yyyy-MM-dd pattern. The controller only binds request
 * values and passes them on in order.
 */
package com.valdanix.zhsw.xcgl.controller.inspect;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.service.inspect.InspectRecordService;
import com.valdanix.zhsw.xcgl.service.inspect.InspectReportService;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectConserveSummaryVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryListVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectProblemSummaryPieVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectReportVO;
import com.valdanix.zhsw.xcgl.vo.inspect.InspectTaskSummaryVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/inspectReport")
@Tag(name = "巡检日报")
public class InspectReportController {

    /**
     * Serves the four "查看" summary endpoints, each called with tenant id, cycle and date.
     */
    @Autowired
    private InspectRecordService inspectRecordService;
    /**
     * Holds the report service under a field named like the report method. It serves both the
     * report and its export.
     */
    @Autowired
    private InspectReportService inspectDailyReport;

    @Operation(summary = "巡查养护日报表")
    @RequestMapping(value = "inspectDailyReport", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectReportVO>> inspectDailyReport(@Schema(description = "顺序ASC/DESC") @RequestParam(defaultValue = "ASC") String order,
                                                                   @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                   @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                                   @Schema(description = "周期")
                                                                   @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                   @Schema(description = "开始日期")
                                                                   @RequestParam(required = false)
                                                                   @NotNull
                                                                   @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
                                                                   @Schema(description = "结束日期")
                                                                   @RequestParam(required = false)
                                                                   @NotNull
                                                                   @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate) {
        // Arguments are passed in the order order, tenant, cycle, start date, end date. The user
        // id header is not included.
        return RestResultDTO.newSuccess(inspectDailyReport.inspectDailyReport(order, tenantId, cycle, startDate, endDate));
    }

    /**
     * Same report as inspectDailyReport, but it returns the service's ResponseEntity with file
     * bytes directly instead of wrapping a result. The title, subtitle, unit name and make date
     * are plain strings handed on for the sheet. makeDate is not parsed as a date, unlike
     * startDate and endDate.
     */
    @Operation(summary = "巡查养护日报表导出")
    @RequestMapping(value = "inspectDailyReportExport", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<byte[]> inspectDailyReportExport(@Schema(description = "顺序ASC/DESC") @RequestParam(defaultValue = "ASC") String order,
                                                           @Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                           @Schema(description = "用户ID") @RequestHeader(required = false) String userId,
                                                           @Schema(description = "文件名") @RequestParam(defaultValue = "巡查养护日报表") String fileName,
                                                           @Schema(description = "标题") @RequestParam(required = false) @NotBlank String title,
                                                           @Schema(description = "子标题") @RequestParam(required = false) @NotBlank String subTitle,
                                                           @Schema(description = "编制单位") @RequestParam(required = false) @NotBlank String makeUnitName,
                                                           @Schema(description = "制表日期") @RequestParam(required = false) @NotBlank String makeDate,
                                                           @Schema(description = "周期")
                                                           @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                           @Schema(description = "开始日期")
                                                           @RequestParam(required = false)
                                                           @NotNull
                                                           @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate startDate,
                                                           @Schema(description = "结束日期")
                                                           @RequestParam(required = false)
                                                           @NotNull
                                                           @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate) {
        // Several adjacent String arguments, from fileName through cycle, are positional. Swapping
        // two of them still compiles, so this order must match the service method's parameters.
        return inspectDailyReport.inspectDailyReportExport(order, tenantId, fileName, title, subTitle, makeUnitName, makeDate, cycle, startDate, endDate);
    }

    @Operation(summary = "查看-巡查养护内容")
    @RequestMapping(value = "getInspectTaskSummary", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectTaskSummaryVO>> getInspectTaskSummary(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                           @Schema(description = "用户ID") @RequestHeader String userId,
                                                                           @Schema(description = "周期")
                                                                           @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                           @Schema(description = "日期")
                                                                           @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        return RestResultDTO.newSuccess(inspectRecordService.getInspectTaskSummary(tenantId, cycle, date));
    }

    /**
     * Returns the other tasks and remarks for one period, with the same header and parameter rules
     * as getInspectTaskSummary.
     */
    @Operation(summary = "查看-其他任务及备注")
    @RequestMapping(value = "getConserveSummary", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<InspectConserveSummaryVO> getConserveSummary(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                      @Schema(description = "用户ID") @RequestHeader String userId,
                                                                      @Schema(description = "周期")
                                                                      @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                      @Schema(description = "日期")
                                                                      @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        return RestResultDTO.newSuccess(inspectRecordService.getConserveSummary(tenantId, cycle, date));
    }

    /**
     * Returns problem-summary data for a pie chart of one period.
     */
    @Operation(summary = "查看-巡查养护问题-饼图")
    @RequestMapping(value = "getProblemSummaryPie", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectProblemSummaryPieVO>> getProblemSummaryPie(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                @Schema(description = "用户ID") @RequestHeader String userId,
                                                                                @Schema(description = "周期")
                                                                                @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                                @Schema(description = "日期")
                                                                                @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date) {
        // The two trailing nulls sit where getProblemSummaryList passes the object-name and
        // theme-name filters. The pie request therefore carries neither filter.
        return RestResultDTO.newSuccess(inspectRecordService.getProblemSummaryPie(tenantId, cycle, date, null, null));
    }

    /**
     * Returns the same problem summary as a list. Callers can narrow it with an optional
     * inspection-object name and theme name, which the pie endpoint does not accept.
     */
    @Operation(summary = "查看-巡查养护问题-列表")
    @RequestMapping(value = "getProblemSummaryList", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<InspectProblemSummaryListVO>> getProblemSummaryList(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
                                                                                  @Schema(description = "用户ID") @RequestHeader String userId,
                                                                                  @Schema(description = "周期")
                                                                                  @RequestParam(required = false, defaultValue = "DAY") @NotBlank String cycle,
                                                                                  @Schema(description = "日期") @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate date,
                                                                                  @Schema(description = "巡检对象名称") @RequestParam(required = false) String jobObjectName,
                                                                                  @Schema(description = "主题名称") @RequestParam(required = false) String themeName) {
        return RestResultDTO.newSuccess(inspectRecordService.getProblemSummaryList(tenantId, cycle, date, jobObjectName, themeName));
    }

}
