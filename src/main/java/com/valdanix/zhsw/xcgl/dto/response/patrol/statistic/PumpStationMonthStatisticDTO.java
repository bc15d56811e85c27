/*
 * Holds one month of patrol statistics for a maintenance unit as a response object: counts of
 * patrols, people and inspected facility kinds, plus a pipe-network length. Lombok generates
 * accessors, toString, equals and hashCode, and the last two also use superclass state.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 月度统计
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PumpStationMonthStatisticDTO extends AbstractBaseTenantDTO<PumpStationMonthStatisticDTO> {
    @Schema(description = "养护单位ID")
    private String unitId;

    @Schema(description = "月份")
    private String date;

    /**
     * Jackson writes this Date as year-month text in GMT+8, dropping day and time, and incoming
     * form or query values must use the same pattern to bind.
     */
    @JsonFormat(pattern = "yyyy-MM", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM")
    @Schema(description = "月份")
    private Date month;

    /**
     * The counts are boxed Integers, so they stay null when unset; callers must check for null
     * before unboxing.
     */
    @Schema(description = "巡查次数(次)")
    private Integer patrolCount;

    @Schema(description = "巡查人数(人)")
    private Integer peopleCount;

    @Schema(description = "进水井及调节池(个)")
    private Integer wellPoolCount;

    @Schema(description = "蓄水池(个)")
    private Integer reservoirCount;

    @Schema(description = "排放口(个)")
    private Integer drainCount;

    @Schema(description = "投诉件处置(个)")
    private Integer handleCount;

    @Schema(description = "电控系统(处)")
    private Integer ecSystemCount;

    @Schema(description = "周边设施(处)")
    private Integer surroundFacilityCount;

    /**
     * A BigDecimal keeps fractional metres without floating-point rounding.
     */
    @Schema(description = "管网(m)")
    private BigDecimal pnLength;
}
