/*
 * Holds one row of drainage task statistics, grouped by applying department or by work reason, and
 * turns it into report cells through ReportTemp. Lombok adds accessors and a no-arg constructor.
 * The six-argument constructor fills only the metric fields, so the dimension fields are set
 * afterwards through setters. The transfer method maps a 1-based column index to the text of a
 * cell.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import com.valdanix.zhsw.psfw.util.ReportTemp;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 排水作业统计
 */
@Data
@Schema(description = "排水作业统计")
@NoArgsConstructor
public class DrainageTaskStatisticsDTO implements ReportTemp {

    @Schema(description = "统计维度,申请部门applyDept和作业事由workReason")
    private String dimensionType;
    @Schema(description = "维度唯一标识，申请部门为部门id,作业事由为租户参数code")
    private String dimensionCode;
    @Schema(description = "维度唯一标识")
    private String dimensionName;
    @Schema(description = "申请作业单数")
    private Integer taskApplyCount;
    @Schema(description = "已审核作业数")
    private Integer auditTaskApplyCount;
    @Schema(description = "批准作业天数")
    private Integer ratifyWorkDayCount;
    @Schema(description = "归档作业天数")
    private Integer archiveWorkDayCount;
    @Schema(description = "审核完成率")
    private String auditCompletionRate;
    @Schema(description = "归档率")
    private String archiveRate;

    /**
     * The argument order differs from the field order: the audit completion rate comes third,
     * between the audited count and the ratified day count. Callers must pass the values in this
     * order.
     */
    public DrainageTaskStatisticsDTO(Integer taskApplyCount, Integer auditTaskApplyCount, String auditCompletionRate, Integer ratifyWorkDayCount,
                                     Integer archiveWorkDayCount, String archiveRate) {
        this.taskApplyCount = taskApplyCount;
        this.auditTaskApplyCount = auditTaskApplyCount;
        this.auditCompletionRate = auditCompletionRate;
        this.ratifyWorkDayCount = ratifyWorkDayCount;
        this.archiveWorkDayCount = archiveWorkDayCount;
        this.archiveRate = archiveRate;
    }

    @Override
    public String transfer(Integer index, Integer dynamicColumnType) {
        // Index 1 is the dimension name and indexes 2 to 7 are the metrics. Any other index gives
        // an empty cell, and dynamicColumnType is never read.
        switch (index) {
            case 1:
                return dimensionName;
            case 2:
                return String.valueOf(taskApplyCount);
            case 3:
                return String.valueOf(auditTaskApplyCount);
            case 4:
                return auditCompletionRate;
            case 5:
                return String.valueOf(ratifyWorkDayCount);
            case 6:
                return String.valueOf(archiveWorkDayCount);
            case 7:
                return archiveRate;
            default:
                break;
        }
        return "";
    }
}
