/*
 * Carries the app's patrol statistics overview: task and repair counts and rates, the number of
 * repair objects, a repair proportion and a list of maintenance-analysis entries.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.zhsw.xcgl.dto.common.CountDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * Unlike the monthly lighting rows, no field here has a default, so any value left unset stays
 * null.
 */
@Data
public class PatrolStatisticsAppOverviewDTO {

    @Schema(description = "驯养次数")
    private Integer taskNum;

    @Schema(description = "驯养频率")
    private Integer taskRate;

    @Schema(description = "维修次数")
    private Integer repairNum;

    @Schema(description = "维修频率")
    private Integer repairRate;

    @Schema(description = "维修对象数量")
    private Integer repairObjectNum;

    @Schema(description = "维修占比")
    private BigDecimal repairProportion;

    @Schema(description = "养护分析")
    private List<CountDTO> maintainAnalysis;
}
