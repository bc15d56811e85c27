/*
 * Carries the filter conditions for a paged patrol-statistics query. Paging fields come from
 * BaseQuery, and Lombok's @Data generates the accessors that callers and request binding use.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 *
 * @description : 巡查统计分页条件
 */
@Data
public class PatrolStatisticsDTO extends BaseQuery {
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "业务类型Code")
    private String businessTypeCode;
    @Schema(description = "开始时间")
    private String startTime;
    @Schema(description = "结束时间")
    private String endTime;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "设备或设施id")
    private String formId;
    @Schema(description = "作业对象id")
    private String jobObjectId;
    @Schema(description = "任务记录ids")
    private List<String> taskIds;
    @Schema(description = "部门id")
    private String orgId;
    /**
     * This is an Integer, so an unset value stays null. The schema lists 1 and 2, but nothing here
     * rejects other numbers.
     */
    @Schema(description = "1-周期任务；2-临时任务")
    private Integer type;
    @Schema(description = "类型 XJ YH")
    private String jobClass;
    /**
     * The schema default only documents the value. The Boolean field itself starts null, and
     * Lombok names its getter getIsShowFlag.
     */
    @Schema(description = "是否显示没有数据的月份", defaultValue = "false")
    private Boolean isShowFlag;
    @Schema(description = "行政区划ID")
    private String divisionId;
    @Schema(description = "巡查区域ID")
    private String inspectionArea;
}
