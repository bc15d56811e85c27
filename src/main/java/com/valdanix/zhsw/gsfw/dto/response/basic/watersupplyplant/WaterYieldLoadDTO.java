/*
 * Response body for a water plant's production and supply-load view, holding yearly averages with
 * their period-over-period ratios plus time series; Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 自来水厂监控 - 制供水负荷DTO
 */
@Data
public class WaterYieldLoadDTO {

    /**
     * Yearly averages and daily capacity are held as String, while each period-over-period ratio
     * is a Double.
     */
    @Schema(description = "年均进水量")
    private String yearAvgInWater;
    @Schema(description = "年均进水量环比")
    private Double yearAvgInWaterChain;
    @Schema(description = "年均制水量")
    private String yearAvgWaterMaking;
    @Schema(description = "年均制水量环比")
    private Double yearAvgWaterMakingChain;
    @Schema(description = "年均供水量")
    private String yearAvgWaterSupply;
    @Schema(description = "年均供水量环比")
    private Double yearAvgWaterSupplyChain;
    @Schema(description = "日供水能力")
    private String daySupplyWater;
    /**
     * Each inner list is one series of time-value points.
     */
    @Schema(description = "数据集合")
    private List<List<CommonTimeValueDTO>> dataList;
}
