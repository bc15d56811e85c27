/*
 * Carries one inspection staff member's statistics alongside one inspected object's figures, so a
 * row holds both the person's totals and that object's detail. Lombok generates the accessors, and
 * equality also compares the tenant base fields. The class only stores values and computes none of
 * its ratios.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 巡检人员统计-某个人员下，对象大类（或小类）统计时的列表（因此不是一个完整的数据对象）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolStaffStatisticDetailDTO extends AbstractBaseTenantDTO<PatrolStaffStatisticDetailDTO> {


    //= = = 人员视角

    @Schema(description = "巡检人员ID")
    private String staffId;

    @Schema(description = "巡检人员名称")
    private String staffName;

    @Schema(description = "巡检任务总数-该人员在任务截止时间内的巡检任务总数")
    private Integer taskCount;

    @Schema(description = "完成任务总数-该人员在任务截止时间内的巡检任务中执行状态为已完成的任务数")
    private Integer taskFinishCount;

    @Schema(description = "巡检对象总数-该人员的巡检任务中，包含的巡检对象数量合计")
    private Integer jobObjectCount;

    @Schema(description = "巡检总时长（小时）-该人员的巡检任务中，每个对象的巡检有效时长的合计")
    private Double durationTotal;

    @Schema(description = "要求总里程（公里）-该人员的巡检对象中，对象大类为道路的，每个对象的长度x巡检次数的合计")
    private Double distanceTotal;

    @Schema(description = "有效总里程（公里）-该人员的巡检对象中，对象大类为道路的，每个对象的有效里程合计")
    private Double validDistanceTotal;

    /**
     * Stored as given rather than derived here; for example, 3 km valid over 4 km required gives
     * 75.
     */
    @Schema(description = "总覆盖率（%）-有效总里程/要求总里程x100%")
    private Double coverRateTotal;


    //= = = 当前对象视角

    @Schema(description = "巡检对象")
    private String jobObjectId;

    @Schema(description = "巡检对象名称")
    private String jobObjectName;

    @Schema(description = "对象小类")
    private String jobObjectTypeId;

    @Schema(description = "对象小类名称")
    private String jobObjectTypeName;

    @Schema(description = "巡检时长（小时）-巡检有效时长")
    private Double duration;

    @Schema(description = "要求里程（公里）-对象长度x巡检次数")
    private Double distance;

    @Schema(description = "有效里程（公里）-吸附到路上的有效里程，即为覆盖率的分子")
    private Double validDistance;

    /**
     * Same ratio taken per object, so 1.5 km valid of 2 km required gives 75.
     */
    @Schema(description = "覆盖率（%）-有效里程/要求里程x100%")
    private Double coverRate;


}
