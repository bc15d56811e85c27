/*
 * Holds the filter criteria for the patrol and maintenance work statistics query as a Lombok @Data
 * bean, which generates getters, setters, equals, hashCode and toString for every field. Nothing
 * here validates or defaults a value, so any field may be null. The Lombok setters store the
 * staffIds, taskIds and permissionDeptIds collections exactly as passed in.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * 巡查养护工作情况查询
 *
 */
@Data
@Schema(description = "巡查养护工作统计查询DTO")
public class CompletionStatusQueryDTO {
    /**
     * 租户ID
     */
    private String tenantId;
    /**
     * user ID
     */
    private String userId;
    /**
     * 业务类型id
     */
    @Schema(description = "业务类型id")
    private String businessTypeId;
    /**
     * 组织机构id
     */
    @Schema(description = "组织机构id")
    private String orgId;
    /**
     * 开始时间
     */
    @Schema(description = "开始时间")
    private String startTimeBegin;
    /**
     * 结束时间
     */
    @Schema(description = "结束时间")
    private String startTimeEnd;
    /**
     * Like the start-time bounds, this is a plain String with no format checked here, so whatever
     * reads it must parse it.
     */
    @Schema(description = "时间字符串")
    private String timeStr;
    /**
     * 人员ids
     */
    @Schema(description = "人员ids")
    private List<String> staffIds;
    /**
     * 工作分类 XJ YH
     */
    @Schema(description = "工作分类 XJ YH")
    private String jobClass;
    /**
     * 行政区划ID
     */
    @Schema(description = "行政区划ID")
    private String divisionId;
    /**
     * 任务记录ids
     */
    @Schema(description = "任务记录ids")
    private List<String> taskIds;
    /**
     * 巡查区域ID
     */
    @Schema(description = "巡查区域ID")
    private String inspectionArea;
    /**
     * 人员部门权限
     */
    @Schema(description = "人员部门权限")
    private Set<String> permissionDeptIds;
}
