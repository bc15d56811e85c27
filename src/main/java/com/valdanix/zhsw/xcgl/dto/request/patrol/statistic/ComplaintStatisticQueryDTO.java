/*
 * Holds filter criteria for complaint statistics with no validation annotations, so any field may
 * be null; Lombok generates accessors, equals and hashCode over all fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class ComplaintStatisticQueryDTO {
    @Schema(description = "养护单位ID")
    private String tenantId;

    @Schema(description = "养护单位ID")
    private String maintainUnitId;
    @Schema(description = "养护单位IDs")
    private Set<String> maintainUnitIds;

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

    @Schema(description = "对象小类编码")
    private Set<String> jobObjectTypeCodes;
}
