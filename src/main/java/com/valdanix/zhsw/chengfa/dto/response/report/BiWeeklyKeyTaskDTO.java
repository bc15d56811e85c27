/*
 * Holds one row of the bi-weekly key-task section, pairing a numbered summary of the last period
 * with a numbered plan for the next.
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
@Schema(description = "双周重点工作")
public class BiWeeklyKeyTaskDTO implements ReportDataEntity {

    @Schema(description = "上双周总结序号")
    private String lastBiweeklyNum;

    @Schema(description = "上双周总结")
    private String lastBiweeklySummary;

    @Schema(description = "上双周总结序号")
    private String nextBiweeklyNum;

    @Schema(description = "下双周计划")
    private String nextBiweeklyPlan;

    /**
     * Derives the code from the runtime class, so this DTO must have an entry in
     * WeeklyReportGroupEnum for the lookup to find.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }
}
