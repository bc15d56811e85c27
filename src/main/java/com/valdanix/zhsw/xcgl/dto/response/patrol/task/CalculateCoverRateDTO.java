package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * 计算覆盖率参数实体
 **/
@Data
public class CalculateCoverRateDTO implements Serializable {

    /**
     * 租户id
     */
    @Schema(description = "租户ID")
    private String tenantId;

    /**
     * 巡查记录id
     */
    @Schema(description = "巡检记录ID")
    private String patrolRecordId;

    /**
     * 巡查对象id
     */
    @Schema(description = "巡检对象ID")
    private String jobObjectId;

    /**
     * 偏离范围
     */
    @Schema(description = "偏离范围")
    private Double deviationDistance;

    /**
     * 任务对象id
     */
    @Schema(description = "任务对象ID")
    private String taskObjectId;
}
