/*
 * Request body for filling in a customized report. It extends the SDK fill-in DTO with tenant,
 * user and report ids, a list of weekly or biweekly report rows, and a monthly report parameter
 * object.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.FillInCustomizedReportDto;
import com.valdanix.zhsw.chengfa.dto.response.basic.ReportDataResDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.ReportMonthlyParamDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equality also compare the inherited fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class CustomizedReportDTO extends FillInCustomizedReportDto {
    private String tenantId;
    private String userId;

    @Schema(description = "报表id")
    private String reportId;

    @Schema(description = "周报双周报报表数据列表")
    private List<ReportDataResDTO> reportDataResDTOList;

    @Schema(description = "定制月报表数据列表")
    private ReportMonthlyParamDTO reportMonthlyParamDTO;
}
