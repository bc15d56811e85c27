/*
 * Request filter for looking up task records by facility type, job object type, organisation,
 * business type and a time range, with shared query fields inherited from BaseQuery and accessors
 * generated by Lombok.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Set;

/**
 * Equality and hash codes compare only the fields declared here, so two queries differing only in
 * BaseQuery fields count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@Schema(description = "根据设施类型编码获取任务")
public class TaskRecordByFacilityCodes extends BaseQuery{

    @Schema(description = "基础设施类型ids")
    private List<String> facilityIds;

    @Schema(description = "基础设施类型编码")
    private List<String> facilityCodes;

    @Schema(description = "作业对象类型ids")
    private List<String> jobObjectTypeIds;

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    @Parameter(description = "查询时间类型 1 日 2月 3 年 4 周")
    private Integer timeType;

    @Schema(description = "业务类型编号")
    private String businessTypeCode;

    @Schema(description = "所属机构")
    private String orgId;

    @Schema(description = "所属机构列表")
    private Set<String> orgIds;

    @Schema(description = "业务类型ID")
    private String businessTypeId;

}
