/*
 * Base filter for task record statistics: staff, time windows over task start and deadline,
 * business class and administrative divisions, with equality including BaseQuery's fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;

import javax.validation.constraints.NotBlank;

@EqualsAndHashCode(callSuper = true)
@Data
public class TaskRecordStatisticSearchDTO extends BaseQuery {

    @Schema(description = "人员id")
    private String staffId;

    @Schema(description = "任务开始-开始时间")
    private String startTaskStartTime;
    @Schema(description = "任务开始-结束时间")
    private String endTaskStartTime;

    @Schema(description = "截止开始时间")
    private String endStartTime;
    @Schema(description = "截止结束时间")
    private String endEndTime;

    @NotBlank(message = "业务类型大类必传，巡检-XJ 养护-YH")
    @Schema(description = "业务类型大类，巡检-XJ 养护-YH")
    private String jobClass;

    @Schema(description = "行政区划ids")
    private Set<String> divisionIds;

}
