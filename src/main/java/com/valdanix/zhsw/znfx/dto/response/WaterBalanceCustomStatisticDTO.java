package com.valdanix.zhsw.znfx.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 水平衡分析统计DTO
 *
 */

@Data
@Schema(description = "水平衡分析统计DTO")
public class WaterBalanceCustomStatisticDTO {

    /**
     * 供水量（m³）
     */
    @Schema(description = "供水量（m³）")
    private Double waterSupplyTotal;

    /**
     * 排水量（m³）
     */
    @Schema(description = "排水量（m³）")
    private Double waterDrainageTotal;

    /**
     * 水平衡系数
     */
    @Schema(description = "水平衡系数")
    private Double ratioAvg;
}
