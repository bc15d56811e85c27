package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 巡查养护看板基础查询DTO
 *
 */
@Data
public class KanbanBaseQueryDTO {
    /**
     * 租户id
     */
    @Schema(description = "租户id")
    private String tenantId;
    /**
     * 开始时间
     */
    @Schema(description = "开始时间")
    private String startTime;
    /**
     * 结束时间
     */
    @Schema(description = "结束时间")
    private String endTime;
    /**
     * 部门ID
     */
    @Schema(description = "部门ID")
    private String orgId;
    /**
     * 路段ID
     */
    @Schema(description = "路段ID")
    private String roadId;
    /**
     * 任务类型：1-周期任务；2-临时任务
     */
    @Schema(description = "任务类型：1-周期任务；2-临时任务")
    private Integer type;
    /**
     * 任务记录ids
     */
    @Schema(description = "任务记录ids")
    private List<String> taskIds;
    /**
     * 业务类型ID
     */
    @Schema(description = "业务类型ID")
    private String businessTypeId;
    /**
     * 巡查人ID
     */
    @Schema(description = "巡查人ID")
    private String userId;
    /**
     * 登录人ID
     */
    @Schema(description = "登录人ID")
    private String loginUserId;
    /**
     * 类型 XC YH
     */
    @Schema(description = "类型 XC YH")
    private String jobClass;
    /**
     * 巡检状态
     */
    @Schema(description = "巡检状态")
    private Integer isOver;
    /**
     * 行政区划ID
     */
    @Schema(description = "行政区划ID")
    private String divisionId;
    /**
     * 巡查区域ID
     */
    @Schema(description = "巡查区域ID")
    private String inspectionArea;
}
