/*
 * Carries the filter criteria for searching task configurations, on top of the fields inherited
 * from BaseQuery. Lombok's @Data generates accessors, equals, hashCode and toString; with default
 * settings the generated equals and hashCode compare only the fields declared here, not inherited
 * ones.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.plan;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Set;

/**
 * 任务配置查询条件
 */
@Data
public class TaskConfigSearchDTO extends BaseQuery {

    @Schema(description = "业务配置id")
    private String businessTypeId;

    /**
     * The allowed values are stated only in the schema text; nothing in this class rejects other
     * integers.
     */
    @Schema(description = "启用状态 0禁用1启用")
    private Integer state;

    /**
     * Time bounds here and below are plain strings, so this class does not check their format.
     */
    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Schema(description = "关键字")
    private String keyWord;

    @Schema(description = "关键字(APP)")
    private String keyWordApp;

    @Schema(description = "任务类型 枚举类 1.循环任务 2.指派任务 3.日常任务")
    private Integer type;

    @Schema(description = "查询状态 2有效 3失效")
    private Integer configState;

    @Schema(description = "创建人id")
    private String createById;

    @Schema(description = "创建人")
    private String createByName;

    @Schema(description = "执行人Id")
    private String userId;

    @Schema(description = "执行人名称")
    private String userName;

    @Schema(description = "巡检类型")
    private Integer patrolType;

    @Schema(description = "执行状态 1.未完成 2.进行中3.已完成4.失效")
    private Integer executionStatus;

    @Schema(description = "开始触发时间")
    private String startReportTime;

    @Schema(description = "结束触发时间")
    private String endReportTime;

    @Schema(description = "开始创建时间")
    private String startCreateTime;

    @Schema(description = "结束创建时间")
    private String endCreateTime;

    @Schema(description = "开始任务开始时间")
    private String startTaskStartTime;

    @Schema(description = "结束任务开始时间")
    private String endTaskStartTime;

    /**
     * A List keeps duplicate ids and their order, unlike the Set-typed filters further down.
     */
    @Schema(description = "任务配置ids")
    private List<String> idList;


    @Schema(description = "保养类型 1、润滑 2其他")
    private Integer maintenanceType;

    @Schema(description = "巡检区域")
    private String inspectionArea;

    @Schema(description = "业务类型")
    private String jobClass;

    @Schema(description = "单位查询")
    private String orgId;

    @Schema(description = "行政区划ids")
    private Set<String> divisionIds;
    /**
     * Unlike its neighbours, this field has no schema description.
     */
    private String columnJson;

    @Schema(description = "巡检人员Id")
    private String staffId;

    @Schema(description = "责任单位-查询本级及本级以下专用")
    private String orgParentId;

    /**
     * Set form of the organisation scope filter, so duplicate ids collapse into one.
     */
    @Schema(description = "巡检单位ids-查询本级及本级以下专用")
    private Set<String> orgParentIds;

    @Schema(description = "所属道路Ids")
    private Set<String> roadIds;
}
