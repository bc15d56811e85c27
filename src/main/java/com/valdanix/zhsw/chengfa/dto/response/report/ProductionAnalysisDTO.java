/*
 * Carries one analysis row of a weekly report, which pairs an indicator with its problem and
 * planned measure, and resolves its report group code from the runtime class.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 生产分析
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "生产分析")
public class ProductionAnalysisDTO implements ReportDataEntity {

    /**
     * Leaves problem and plannedMeasure null, so they can be filled in later through the generated
     * setters.
     */
    public ProductionAnalysisDTO(String factorName) {
        this.factorName = factorName;
    }

    @Schema(description = "指标名称")
    private String factorName;

    @Schema(description = "存在问题")
    private String problem;

    @Schema(description = "计划措施")
    private String plannedMeasure;

    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }

}
