/*
 * Filter for task report queries that narrows by time window, keyword, staff, facility type,
 * facility and record ids, on top of BaseQuery.
 */
package com.valdanix.zhsw.mcdp.dto.request.report;

import com.valdanix.zhsw.mcdp.dto.query.BaseQuery;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper, equals and hashCode compare BaseQuery's fields as well as these.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ReportQueryDTO extends BaseQuery {
    /**
     * Times are kept as plain strings, so whatever parses them decides their format.
     */
    @Schema(description = "任务开始时间")
    private String startTime;
    @Schema(description = "任务完成时间")
    private String competeTime;
    @Schema(description = "任务名称/编号")
    private String taskKeyWord;
    @Schema(description = "巡查人员/机动人员 id")
    private String staffId;
    @Schema(description = "执行对象typeCode")
    private String typeCode;
    @Schema(description = "执行对象基础设施 id")
    private String facilityId;
    private String tenantId;
    /**
     * Lets a caller pick specific task records by id.
     */
    @Schema(description = "任务记录ids")
    private List<String> idList;
}
