/*
 * One row of the cost table, built from all of a plant's reports on one day. Dosage and cost are
 * summed over the chemicals, and the water is counted once for that plant and day.
 */
package com.valdanix.cloud.zhsw.tiexin.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 药耗成本分析: one plant's day, all its chemicals together.
 */
@Data
public class MedicineConsumptionAnalysisTableDTO {

    @Schema(description = "日期")
    private String dateStr;

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "水厂名称")
    private String waterPlantName;

    @Schema(description = "投加量 kg")
    private Double dosage;

    @Schema(description = "处理水量 t")
    private Double waterVolume;

    @Schema(description = "药剂费用 元")
    private Double cost;

    @Schema(description = "吨水药剂成本 元/t")
    private Double tonCost;
}
