/*
 * Holds production report filters on top of inherited BaseQuery fields: a water company id, name
 * and dept id, plus start and end times, all as strings.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode include the inherited BaseQuery fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class ProductionReportQueryDTO extends BaseQuery {

    /**
     * 水司id
     */
    @Schema(description = "水司id")
    private String waterCompanyId;
    /**
     * 水司名称
     */
    @Schema(description = "水司name")
    private String waterCompanyName;
    /**
     * 水司deptId
     */
    @Schema(description = "水司deptId")
    private String deptId;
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
}
