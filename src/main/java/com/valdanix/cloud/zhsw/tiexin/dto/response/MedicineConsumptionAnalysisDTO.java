package com.valdanix.cloud.zhsw.tiexin.dto.response;

import java.util.List;
import java.util.Map;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 吨水药耗趋势: the days of the range and, for each chemical, its dosage per ton of water on each day.
 */
@Data
public class MedicineConsumptionAnalysisDTO {

    @Schema(description = "日期")
    private List<String> times;

    /**
     * Keys are chemical names in sorted order. Each list lines up with times; null means the
     * chemical was not dosed that day or there was no water.
     */
    @Schema(description = "药剂 -> 每日吨水药耗 kg/t")
    private Map<String, List<Double>> tonDosage;

    @Schema(description = "每日吨水药剂成本 元/t")
    private List<Double> tonCost;
}
