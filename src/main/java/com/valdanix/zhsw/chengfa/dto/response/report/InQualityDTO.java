/*
 * Carries one inflow water-quality indicator row of a weekly report: design against actual value,
 * an over-limit flag and an over-limit rate, tagged with its report group.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 生产指标-进水水质
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "生产指标-进水水质")
public class InQualityDTO implements ReportDataEntity {

    @Schema(description = "项目名称")
    private String itemName;

    @Schema(description = "指标名称")
    private String factorName;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "设计指标")
    private String designIndicator;

    @Schema(description = "实际指标")
    private String actualIndicator;

    /**
     * The defaults false and "0.00" hold only through the no-argument constructor; the
     * all-arguments constructor overwrites them with whatever is passed, null included.
     */
    @Schema(description = "实际指标是否超标")
    private Boolean actualIndicatorExceed = false;

    @Schema(description = "进水超标率")
    private String exceeding = "0.00";

    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }
}
