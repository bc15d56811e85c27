/*
 * Serves the customised monthly report endpoints under /api/reportMonthly, following the weekly
 * report controller's pattern but sending every call to ReportMonthlyService. Handlers bind
 * request data, copy tenant and user headers into the body where required, and wrap the service
 * result in a RestResultDTO. Generate and submit map the service's Boolean onto a success or
 * failure message.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.query.CustomizedReportDTO;
import com.valdanix.zhsw.chengfa.dto.query.ReportGenerateDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportMonthlyDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.SewagePlantsByWaterCompanyDTO;
import com.valdanix.zhsw.chengfa.service.api.ReportMonthlyService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.thymeleaf.TemplateEngine;

@RestController
@RequestMapping("/api/reportMonthly")
@Tag(name = "定制月报")
public class ReportMonthlyController {

    @Resource
    private ReportMonthlyService reportMonthlyService;

    @Resource
    private TemplateEngine templateEngine;

    /**
     * 删除
     */
    @Operation(summary = "删除报表")
    @RequestMapping(value = "delete", method = RequestMethod.POST)
    public RestResultDTO<Void> delete(@Parameter(description = "主键集合") @RequestBody Collection<String> ids) {
        // All ids are passed to the service in one call; the success message is returned once it
        // completes without throwing.
        reportMonthlyService.deleteById(ids);
        return RestResultDTO.newSuccess(null, "删除成功");
    }

    /**
     * 报表生成，不鉴权
     */
    @Operation(summary = "报表生成 不鉴权")
    @RequestMapping(value = "reportGenerate", method = RequestMethod.POST)
    public RestResultDTO<String> reportGenerate(@RequestBody ReportGenerateDTO generateDTO) {
        Boolean b = reportMonthlyService.reportGenerate(generateDTO);
        // A false result is reported as a failure message rather than thrown.
        return b ? RestResultDTO.newSuccess("保存成功") : RestResultDTO.newFail("写入失败");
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
        // Both headers are required, and their values replace any tenant and user ids sent in the
        // body.
        customizedReportDTO.setTenantId(tenantId);
        customizedReportDTO.setUserId(userId);
        Boolean b = reportMonthlyService.fillInCustomizedReport(customizedReportDTO);
        return b ? RestResultDTO.newSuccess("保存成功") : RestResultDTO.newFail("写入失败");
    }


    /**
     * 填报：根据产品报表id获取报表详情
     */
    @Operation(summary = "根据产品报表id获取报表详情")
    @RequestMapping(value = "getReportDetail", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<ReportMonthlyDTO> getReportDetail(
            @Parameter(description = "id") String id) {
        // id has no binding annotation, so it comes from the query string or form fields for both
        // GET and POST, and is null when omitted.
        return RestResultDTO.newSuccess(reportMonthlyService.getReportDetail(id));
    }

    /**
     * 填报：获取水司下污水厂
     */
    @Operation(summary = "获取水司下污水厂")
    @RequestMapping(value = "getSewagePlantsByWaterCompany", method = {RequestMethod.GET, RequestMethod.POST})
    public RestResultDTO<SewagePlantsByWaterCompanyDTO> getSewagePlantsByWaterCompany(
            @Schema(description = "租户ID") @RequestHeader String tenantId,
            @Parameter(description = "waterCompanyId")String waterCompanyId) {
        // The tenant header is passed alongside waterCompanyId, so the lookup is scoped to the
        // calling tenant as well as the water company.
        return RestResultDTO.newSuccess(reportMonthlyService.getSewagePlantsByWaterCompany(tenantId,waterCompanyId));
    }
}
