/*
 * Holds one district's regional impact results: predicted flooded area, affected population, the
 * number of waterlogging points and drainage capacity.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 区域影响分析详情dto
 */
@Schema(description = "区域影响分析详情dto")
@Data
public class RegionalImpactAnalysisDTO {

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "预测淹没面积（㎡）")
    private Double submergedArea;

    @Schema(description = "预测影响人口（万人）")
    private Double influencePopulation;

    /**
     * Boxed Integer, so it is null rather than zero until it is set.
     */
    @Schema(description = "积水点个数")
    private Integer waterlogCount;

    @Schema(description = "排水能力（m³/s）")
    private Double drainageCapacity;


}
