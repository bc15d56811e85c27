/*
 * Holds the filters for a monthly lighting-facility statistics query: a tenant, one or several
 * maintenance units, a date range and a set of object subtype IDs.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 照明设施月统计查询对象DTO
 * </p>
 */
@Data
public class LightingMonthStatisticQueryDTO {

    @Schema(description = "养护单位ID")
    private String tenantId;
    @Schema(description = "养护单位ID")
    private String maintainUnitId;
    @Schema(description = "养护单位IDs")
    private Set<String> maintainUnitIds ;
    /**
     * Both dates use the yyyy-MM-dd pattern. Request parameters are bound through DateTimeFormat,
     * and JSON is bound through JsonFormat with a GMT+8 time zone.
     */
    @Schema(description = "月份-开始")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate startDate;
    @Schema(description = "月份-结束")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate endDate;
    @Schema(description = "对象小类")
    private Set<String> jobObjectTypeIds;
}
