/*
 * Filters for grouped job statistics: job class, four start/end time ranges, a facility or device
 * ID, and the time field and unit to group by. It carries its own tenant and user IDs rather than
 * extending the tenant base class.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.zhsw.xcgl.enums.patrol.PatrolStatisticGroupDimensionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolStatisticGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 描述: 作业分组统计查询条件.
 */
@Data
public class PatrolStatisticGroupQueryDTO {

    @Schema(description = "租户ID")
    private String tenantId;

    @Schema(description = "用户ID")
    private String userId;

    @Schema(description = "作业类型 XJ-巡检 YH-养护")
    private String jobClass;

    /**
     * All time bounds are plain strings; this class neither parses nor validates them.
     */
    @Schema(description = "完成时间-开始")
    private String overTimeStart;

    @Schema(description = "完成时间-结束")
    private String overTimeEnd;

    @Schema(description = "任务开始时间-开始")
    private String startTimeStart;

    @Schema(description = "任务开始时间-结束")
    private String startTimeEnd;

    @Schema(description = "任务结束时间-开始")
    private String endTimeStart;

    @Schema(description = "任务结束时间-结束")
    private String endTimeEnd;

    @Schema(description = "任务截止时间-开始")
    private String deadLineStart;

    @Schema(description = "任务截止时间-结束")
    private String deadLineEnd;

    /**
     * Defaults to the completion-time enum key, so an omitted group still holds a known value.
     */
    @Schema(description = "分组 OVERTIME-完成时间分组 STARTTIME-开始时间分组 ENDTIME-结束时间分组 DEADLINETIME-截止时间分组")
    private String group = PatrolStatisticGroupEnum.OVERTIME.getKey();

    @Schema(description = "设施ID、设备ID")
    private String fromId;

    /**
     * Defaults to daily buckets; as a plain string, an unknown key is not rejected here.
     */
    @Schema(description = "统计维度 DAY-日 MONTH-月 YEAR-年")
    private String dimension = PatrolStatisticGroupDimensionEnum.DAY.getKey();

}
