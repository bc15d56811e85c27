/*
 * Exposes the weekly and biweekly report endpoints under /api/report. Each handler copies tenant
 * or user headers into its request object where needed, calls one of three report services and
 * wraps the outcome in a RestResultDTO. Generation and submission turn the service's Boolean into
 * a success or failure message. The Excel export is the only handler with its own logic: it loads
 * a report's detail and flattens its data entries. It then groups them by code into a map padded
 * with every weekly report group, renders a Thymeleaf template chosen by report type, and streams
 * that HTML through HtmlToExcelProConverter into the response.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.CustomizedReportDTO;
import com.valdanix.zhsw.chengfa.dto.query.ReportCustomizationIndexQueryDto;
import com.valdanix.zhsw.chengfa.dto.query.ReportGenerateDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataResDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportDataEntity;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportEnum;
import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;
import com.valdanix.zhsw.chengfa.service.api.ReportConfigService;
import com.valdanix.zhsw.chengfa.service.api.ReportDataService;
import com.valdanix.zhsw.chengfa.service.api.ReportMainService;
import com.valdanix.zhsw.chengfa.util.HtmlToExcelProConverter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;

@RestController
@RequestMapping("/api/report")
@Tag(name = "周报双周报")
public class ReportController {

    @Resource
    private ReportMainService reportMainService;

    @Resource
    private ReportDataService reportDataService;

    @Resource
    private ReportConfigService reportConfigService;

    /**
     * Within this controller it is used only by the export, to render the week_report or
     * biweek_report template into an HTML string.
     */
    @Resource
    private TemplateEngine templateEngine;

    /**
     * 删除
     */
    @Operation(summary = "删除报表")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // The whole id collection goes to the service in one call, and success is reported once
        // that call returns without throwing.
        reportMainService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * 报表生成，不鉴权
     */
    @Operation(summary = "报表生成 不鉴权")
    @RequestMapping(value = "reportGenerate", method = RequestMethod.POST)
    public RestResultDTO<String> reportGenerate(@RequestBody ReportGenerateDTO generateDTO) {
        Boolean b = reportMainService.reportGenerate(generateDTO);
        // A false return from the service becomes a failure result with a message instead of an
        // exception.
        return b ? RestResultDTO.newSuccess("保存成功") : RestResultDTO.newFail("写入失败");
    }

    /**
     * 报表因子数据查询接口
     */
    @Operation(summary = "报表定制因子数据查询 不鉴权")
    @RequestMapping(value = "reportCustomizationIndexGenerate", method = RequestMethod.POST)
    public RestResultDTO<?> reportCustomizationIndexGenerate(@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId, @RequestBody ReportCustomizationIndexQueryDto reportCustomizationIndexQueryDto) {
        // The tenantId header is optional, so it only overwrites the body's tenantId when present;
        // with no header, a tenantId sent in the body is kept.
        if (reportCustomizationIndexQueryDto != null && tenantId != null) {
            reportCustomizationIndexQueryDto.setTenantId(tenantId);
        }
        Map<String, Object> res = reportMainService.reportCustomizationIndexGenerate(reportCustomizationIndexQueryDto);
        return RestResultDTO.newSuccess(res);
    }

    /**
     * 申报_提交报表
     */
    @Operation(summary = "报表提交")
    @RequestMapping(value = "fillInCustomizedReport", method = RequestMethod.POST)
    public RestResultDTO<String> fillInCustomizedReport(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                        @Schema(description = "用户ID") @RequestHeader String userId,
                                                        @RequestBody CustomizedReportDTO customizedReportDTO
    ) {
        // Header values replace any tenant and user ids the body carried, so the submission is
        // attributed to the request headers.
        customizedReportDTO.setTenantId(tenantId);
        customizedReportDTO.setUserId(userId);
        Boolean b = reportMainService.fillInCustomizedReport(customizedReportDTO);
        return b ? RestResultDTO.newSuccess("保存成功") : RestResultDTO.newFail("写入失败");
    }

    /**
     * 填报：根据报表id获取填报数据列表
     */
    @Operation(summary = "根据报表id获取填报数据列表")
    @RequestMapping(value = "getReportDataList", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<List<ReportDataResDTO>> getReportDataList(
            @Parameter(description = "id") String id) {
        // With no binding annotation, id is read from the query string or form fields, which lets
        // the same call serve GET and POST; an absent id arrives as null.
        return RestResultDTO.newSuccess(reportDataService.getReportDataList(id));
    }

    /**
     * 填报：根据产品报表id获取报表详情
     */
    @Operation(summary = "根据产品报表id获取报表详情")
    @RequestMapping(value = "getReportDetail", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<ReportDTO> getReportDetail(
            @Parameter(description = "id") String id) {
        return RestResultDTO.newSuccess(reportDataService.getReportDetail(id));
    }

    /**
     * 填报：批量更新数据
     */
    @Operation(summary = "批量更新数据")
    @PostMapping("updateReportData")
    public RestResultDTO<Boolean> updateReportData(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @RequestBody List<ReportDataResDTO> req){
        return RestResultDTO.newSuccess(reportDataService.updateReportData(req));
    }

    /**
     * 填报：初始化租户报表配置
     */
    @Operation(summary = "初始化租户报表配置")
    @PostMapping("configInit")
    public RestResultDTO<Boolean> configInit(
            @Schema(description = "租户ID") @RequestHeader String tenantId){
        return RestResultDTO.newSuccess(reportConfigService.configInit(tenantId));
    }

    /**
     * 导出excel
     */
    @Operation(summary = "导出excel")
    @PostMapping("exportToExcel")
    public void exportToExcel(HttpServletResponse response,
                              @Parameter(description = "id") String id
    ) throws IOException {
        // 1.组装填报数据
        ReportDTO report = reportDataService.getReportDetail(id);
        // An unknown id ends the request with no body and no Excel headers set.
        if (report == null) {
            return;
        }
        List<ReportDataResDTO> reportDataResDTOList = report.getReportDataList();
        List<ReportDataEntity> reportDataEntities = new ArrayList<>();
        // Each entry's obj may be a single ReportDataEntity or a List; list elements that are
        // entities are collected, other elements and any other obj type are skipped.
        reportDataResDTOList.stream().forEach(d -> {
            if (d.getObj() instanceof ReportDataEntity) {
                reportDataEntities.add((ReportDataEntity) d.getObj());
            }
            if (d.getObj() instanceof List) {
                List l = (List) d.getObj();
                for (Object o1 : l) {
                    if (o1 instanceof ReportDataEntity) {
                        reportDataEntities.add((ReportDataEntity) o1);
                    }
                }
            }
        });
        //code为key
        Map<String, List<ReportDataEntity>> reportData =
                reportDataEntities.stream().collect(Collectors.groupingBy(ReportDataEntity::getCode));
        // Pads the map so every group name is a key, with an empty list where no entity had that
        // code, letting the template look up any group.
        for (WeeklyReportGroupEnum groupEnum : WeeklyReportGroupEnum.values()) {
            reportData.computeIfAbsent(groupEnum.name(), k -> new ArrayList<>());
        }
        // 2.根据thymeleaf模板（针对周报和双周报），生成html文件
        Context context = new Context();
        context.setVariable("reportData", reportData);
        context.setVariable("report", report);

        String result = "";
        // The two checks are independent; a type matching neither name leaves result as the empty
        // string, and that is what gets converted.
        if (WeeklyReportEnum.WEEKLY.name().equals(report.getType())) {
            result = templateEngine.process("week_report", context);
        }
        if (WeeklyReportEnum.BIWEEKLY.name().equals(report.getType())) {
            result = templateEngine.process("biweek_report", context);
        }
        // 3.设置响应头参数
        String fileName = report.getName() + ".xlsx";
        // URLEncoder turns spaces into "+", so they are swapped for "%20"; for example "Week
        // 1.xlsx" becomes "Week+1.xlsx" and then "Week%201.xlsx".
        String encodedFileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        // Content type and headers are set before the output stream is written, since they must go
        // out ahead of the file body.
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + encodedFileName + "\"");
        // 4.输出excel文件流给前端
        try (ServletOutputStream os = response.getOutputStream()) {
            // 调用转换方法
            HtmlToExcelProConverter.convertHtmlTableToExcel(result, os);
        }
    }
}
