/*
 * Holds one total-consumption row of the weekly report. Each figure is a String, so values arrive
 * already formatted and nothing here computes them. Lombok supplies accessors, equals, hashCode
 * and toString. The all-args constructor takes the fields in declaration order, so moving a field
 * changes which argument fills it.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 生产指标-总消耗
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "生产指标-总消耗")
public class TotalConsumptionDTO implements ReportDataEntity{

    /**
     * 项目名称
     */
    @Schema(description = "项目名称")
    private String itemName;

    /**
     * 指标名称
     */
    @Schema(description = "指标名称")
    private String factorName;

    /**
     * 指标编码
     */
    @Schema(description = "指标编码")
    private String factorCode;

    /**
     * 单位
     */
    @Schema(description = "单位")
    private String unit;

    /**
     * 本周情况
     */
    @Schema(description = "本周情况")
    private String situationThisWeek;

    /**
     * 当月累计
     */
    @Schema(description = "当月累计")
    private String cumulativeThisMonth;

    /**
     * 当年累计
     */
    @Schema(description = "当年累计")
    private String cumulativeThisYear;

    /**
     * 当年计划
     */
    @Schema(description = "当年计划")
    private String planThisYear;

    /**
     * 完成进度
     */
    @Schema(description = "完成进度")
    private String progress;

    @Override
    public String getCode() {
        // The lookup uses the runtime class, not a constant, so a subclass is resolved under its
        // own class rather than this one.
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }
}
