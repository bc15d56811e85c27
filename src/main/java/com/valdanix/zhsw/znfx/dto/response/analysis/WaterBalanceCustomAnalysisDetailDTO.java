/*
 * One dated row of the water-balance analysis, giving that day's supply and drainage volumes in
 * cubic metres.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @Description 水平衡分析DTO
 **/
@Data
@Schema(description = "水平衡分析DTO")
public class WaterBalanceCustomAnalysisDetailDTO {
    /**
     * Kept as a yyyy-MM-dd string rather than a date type.
     */
    @Schema(description = "日期（yyyy-MM-dd）")
    private String date;

    @Schema(description = "供水量（m³）")
    private Double waterSupply;

    @Schema(description = "排水量（m³）")
    private Double waterDrainage;

}
