/*
 * Carries the filters for a calendar query of patrol task objects, added on top of whatever fields
 * BaseQuery already holds.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;

/**
 * Equality and hash code cover the inherited BaseQuery fields as well as the ones declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolTaskObjectCalendarQueryDTO extends BaseQuery {
    @Schema(description = "对象小类ID")
    private String jobObjectTypeId;

    @Schema(description = "养护单位ID")
    private String unitId;

    @Schema(description = "月份")
    private String date;

    @Schema(description = "任务类型")
    private String taskType;

    /**
     * Starts as the YH key, so a request that leaves this field out queries YH jobs.
     */
    @Schema(description = "类型 XJ YH-默认")
    private String jobClass = PatrolBusinessJobClassEnum.YH.getKey();

    @Schema(description = "业务类型-权限过滤")
    private Set<String> permissionBusinessTypeIds;

    @Schema(description = "维修类型")
    private String maintainType;
}
