/*
 * Water-balance analysis response: supply and drainage totals in cubic metres, plus the per-day
 * rows behind them.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @Description 水平衡分析DTO
 **/
@Data
@Schema(description = "水平衡分析DTO")
public class WaterBalanceCustomAnalysisDTO {
    @Schema(description = "供水量（m³）")
    private Double waterSupplyTotal;

    @Schema(description = "排水量（m³）")
    private Double waterDrainageTotal;

    @Schema(description = "水平衡分析明细")
    List<WaterBalanceCustomAnalysisDetailDTO> waterBalanceAnalysisDetailList;

}
