/*
 * Carries supply, inflow, production and chemical-consumption figures for the water supply plants
 * as a response body, with Lombok generating accessors, equals, hashCode and toString, and Swagger
 * annotations documenting each field; every field is a boxed type, so any value can be null when
 * unset.
 */
package com.valdanix.zhsw.gsfw.dto.response.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 各水厂供水量DTO
 */
@Data
@Schema(description = "各水厂供水量DTO")
public class WaterInfoDTO {

    @Schema(description = "供水厂数量")
    private Integer waterSupplyPlantCount;

    @Schema(description = "总供水量")
    private Double totalWaterSupply;

    @Schema(description = "总供水量能力")
    private Double totalWaterSupplyDeal;

    /**
     * The schema describes these Yoy fields as week-on-week comparisons, not year-on-year.
     */
    @Schema(description = "总供水量周同比")
    private Double totalWaterSupplyYoy;

    /**
     * The schema describes these Qoq fields as day-on-day comparisons.
     */
    @Schema(description = "总供水量日环比")
    private Double totalWaterSupplyQoq;

    @Schema(description = "日均供水量（近半年）")
    private Double dayAvgWaterSupply;

    @Schema(description = "总进水量")
    private Double totalInflow;

    @Schema(description = "总进水量周同比")
    private Double totalInflowYoy;

    @Schema(description = "总进水量日环比")
    private Double totalInflowQoq;

    @Schema(description = "总制水量")
    private Double totalProductionCapacity;

    @Schema(description = "次氯酸钠耗量")
    private Double clSnConsumption;

    @Schema(description = "次氯酸钠耗量周同比")
    private Double clSnConsumptionYoy;

    @Schema(description = "次氯酸钠耗量日环比")
    private Double clSnConsumptionQoq;

    @Schema(description = "pac耗量")
    private Double pacConsumption;

    @Schema(description = "pac耗量周同比")
    private Double pacConsumptionYoy;

    @Schema(description = "pac耗量日环比")
    private Double pacConsumptionQoq;
}
