/*
 * Response DTO for one statistics dimension: its name, total and completed counts, completion rate
 * and facility id, with Lombok-generated accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 描述: 当前维度级别的统计信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Schema(description = "详情dto")
public class DeviceMaintenanceDimensionStatistics {
    @Schema(description = "名称")
    private String name;

    /**
     * The rate is kept as text, so whoever fills it decides its format.
     */
    @Schema(description = "完成百分比")
    private String rate;

    @Schema(description = "总数")
    private Integer total;

    @Schema(description = "完成总数")
    private Integer completeTotal;

    @Schema(description = "水厂/水司id")
    private String facilityId;
}
