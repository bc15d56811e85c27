/*
 * Holds one row of the weekly business indicator table, from this week's figure up to the yearly
 * plan and progress, with every value kept as text.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "经营指标")
public class BusinessIndicatorDTO implements ReportDataEntity {

    @Schema(description = "指标名称")
    private String factorName; // 指标名称

    @Schema(description = "单位")
    private String unit; // 单位

    @Schema(description = "本周情况")
    private String situationThisWeek; // 本周情况

    @Schema(description = "当月累计")
    private String cumulativeThisMonth; // 当月累计

    @Schema(description = "当年累计")
    private String cumulativeThisYear; // 当年累计

    @Schema(description = "当年计划")
    private String planThisYear; // 当年计划

    @Schema(description = "完成进度")
    private String progress; // 完成进度

    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }

    /**
     * Lets a caller create the row with only a name and unit, leaving the five figure fields null
     * until setters fill them; the generated all-args constructor instead takes all seven fields
     * in declaration order.
     */
    public BusinessIndicatorDTO(String factorName, String unit) {
        this.factorName = factorName;
        this.unit = unit;
    }
}
