/*
 * Carries energy-consumption figures for one response: supply volume, total and average
 * electricity use, per-ton use, and chart series. Lombok @Data generates accessors, equals,
 * hashCode and toString, and every field starts as null.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * 能耗分析DTO
 */
@Data
public class EnergyConsumptionNewDTO {
    @Schema(description = "供水量")
    private Double waterSupplyTotal;
    @Schema(description = "总用电量")
    private Double pqSum;
    @Schema(description = "平均用电量")
    private Double pqAvg;
    /**
     * Per-ton use is text rather than a Double, so its formatting is set by whoever fills it.
     */
    @Schema(description = "吨水电耗")
    private String perTonPq;
    /**
     * Each inner list is a separate time/value series.
     */
    @Schema(description = "数据集合")
    private List<List<CommonTimeValueDTO>> dataList;
}
