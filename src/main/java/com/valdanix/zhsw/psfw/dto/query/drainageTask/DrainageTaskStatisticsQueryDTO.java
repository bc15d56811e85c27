/*
 * Parameters for drainage task statistics and their export. They give the statistics dimension, a
 * date range kept as yyyy-MM-dd strings, and one export title line per list entry.
 */
package com.valdanix.zhsw.psfw.dto.query.drainageTask;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 排水作业统计 查询/导出
 */
@Data
@Schema(description = "排水作业统计查询")
public class DrainageTaskStatisticsQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "统计维度,申请部门applyDept和作业事由workReason")
    private String dimensionType;

    @Schema(description = "开始日期 yyyy-MM-dd")
    private String startDate;

    @Schema(description = "结束日期 yyyy-MM-dd")
    private String endDate;

    @Schema(description = "导出标题(每项一行)")
    private List<String> title;
}
