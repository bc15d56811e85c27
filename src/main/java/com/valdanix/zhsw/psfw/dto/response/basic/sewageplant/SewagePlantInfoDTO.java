/*
 * Totals over the sewage plants: their count and their supply, inflow and production volumes, all
 * boxed so each may be null.
 */
package com.valdanix.zhsw.psfw.dto.response.basic.sewageplant;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 污水厂总体信息
 */
@Data
@Schema(description = "污水厂总体信息")
public class SewagePlantInfoDTO {
    @Schema(description = "污水厂数量")
    private Integer count;
    @Schema(description = "总供水量")
    private Double totalSupplyWater;
    @Schema(description = "总进水量")
    private Double totalInWater;
    @Schema(description = "总制水量")
    private Double totalWaterMaking;
}
