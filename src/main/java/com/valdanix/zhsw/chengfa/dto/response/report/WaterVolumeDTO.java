/*
 * Holds one water-volume row of the weekly report, tied to a plant by sewagePlantId, with every
 * figure already formatted as a String. Lombok generates the accessors and an all-args constructor
 * whose parameter order follows the field order, so inserting or reordering fields shifts every
 * later argument.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 生产指标-水量
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "生产指标-水量")
public class WaterVolumeDTO implements ReportDataEntity{
    
    /**
     * 项目名称
     */
    @Schema(description = "项目名称")
    private String itemName;

    /**
     * 污水厂id
     */
    @Schema(description = "污水厂id")
    private String sewagePlantId;

    /**
     * 指标名称
     */
    @Schema(description = "指标名称")
    private String factorName;

    /**
     * 单位
     */
    @Schema(description = "单位")
    private String unit;

    /**
     * 当期情况
     */
    @Schema(description = "当期情况")
    private String currentSituation;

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

    /**
     * ReportDataEntity requires this method. The returned code places the row in a weekly-report
     * group.
     */
    @Override
    public String getCode() {
        // getClass() gives the actual instance type, so the lookup follows that type rather than
        // this declared class.
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }
}
