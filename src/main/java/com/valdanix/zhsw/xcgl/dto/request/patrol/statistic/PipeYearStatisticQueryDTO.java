/*
 * Yearly pipe statistic query by tenant, one or several maintenance unit ids and a start and end
 * date.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 管廊年统计查询对象DTO
 */
@Data
public class PipeYearStatisticQueryDTO {

    @Schema(description = "租户ID")
    private String tenantId;
    /**
     * A single unit id and a set of unit ids sit side by side.
     */
    @Schema(description = "养护单位ID")
    private String maintainUnitId;
    @Schema(description = "养护单位IDs")
    private Set<String> maintainUnitIds;
    @Schema(description = "开始")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate startDate;
    @Schema(description = "结束")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate endDate;
}
