/*
 * Holds one sludge production row of a weekly report, with weekly, month-to-date and year-to-date
 * figures against the yearly plan kept as preformatted strings, and resolves the report group code
 * from this class.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 生产指标-污泥
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "生产指标-污泥")
public class ProductionIndicatorSludgeDTO implements ReportDataEntity {

    @Schema(description = "项目名称")
    private String itemName;

    @Schema(description = "指标名称")
    private String factorName;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "本周情况")
    private String situationThisWeek;

    @Schema(description = "当月累计")
    private String cumulativeThisMonth;

    @Schema(description = "当年累计")
    private String cumulativeThisYear;

    @Schema(description = "当年计划")
    private String planThisYear;

    @Schema(description = "完成进度")
    private String progress;

    @Override
    public String getCode() {
        // Because this uses getClass(), a subclass would be looked up under its own class rather
        // than this one.
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }

}
