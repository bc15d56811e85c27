/*
 * Carries the filter values for a patrol task statistics query: tenant, sets of object,
 * business-type and unit ids, start/end and completion time ranges, area and task state. Lombok's
 * @Data generates getters, setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class PatrolTaskJobObjectQueryDTO {
    @Schema(description = "租户id")
    private String tenantId;
    /**
     * Held as a Set, so a repeated id collapses to one entry when added.
     */
    @Schema(description = "对象ids")
    private Set<String> jobObjectIds;
    /**
     * Both time bounds are plain strings, so this class neither parses nor checks their format or
     * order.
     */
    @Schema(description = "开始时间")
    private String startTime;
    @Schema(description = "结束时间")
    private String endTime;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "业务类型ids")
    private Set<String> businessTypeIds;
    @Schema(description = "巡查区域ID")
    private String inspectionArea;
    @Schema(description = "完成开始时间")
    private String overStartTime;
    @Schema(description = "完成结束时间")
    private String overEndTime;
    @Schema(description = "巡检单位IDs")
    private Set<String> orgIds;

    /**
     * Boxed Integer, so null is possible and stays distinct from any real state value.
     */
    @Schema(description = "任务状态")
    private Integer state;
}
