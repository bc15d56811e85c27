/*
 * Holds one unit-consumption row of a weekly production report, with every value kept as text, and
 * supplies its report group code by looking up its own class in WeeklyReportGroupEnum.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 生产指标-单耗
 *
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "生产指标-单耗")
public class SingleConsumptionDTO implements ReportDataEntity {

    @Schema(description = "项目名称")
    private String itemName;

    @Schema(description = "指标名称")
    private String factorName;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "目标值")
    private String targetValue;

    @Schema(description = "本周情况")
    private String situationThisWeek;

    /**
     * Kept as a preformatted string, so no arithmetic is done on it here.
     */
    @Schema(description = "本周情况偏差率")
    private String deviationRateThisWeek;

    @Schema(description = "本年情况")
    private String situationThisYear;

    @Schema(description = "本年情况偏差率")
    private String deviationRateThisYear;

    @Override
    public String getCode() {
        // getClass() gives the runtime class, so a subclass would be looked up under its own class
        // rather than SingleConsumptionDTO.
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }

}
