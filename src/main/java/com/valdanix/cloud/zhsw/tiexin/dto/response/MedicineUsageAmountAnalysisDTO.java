package com.valdanix.cloud.zhsw.tiexin.dto.response;

import java.util.List;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 药剂用量分析: each chemical's dosage over the range and its share of all dosage.
 */
@Data
public class MedicineUsageAmountAnalysisDTO {

    @Schema(description = "总投加量 kg")
    private Double total;

    @Schema(description = "各药剂用量")
    private List<Item> items;

    @Data
    public static class Item {

        @Schema(description = "药剂名称")
        private String medicineName;

        @Schema(description = "投加量 kg")
        private Double dosage;

        /**
         * Equals dosage × 100 / total, to 2 places, e.g. 30 kg of 120 kg = 25.0. Null when the
         * total is 0.
         */
        @Schema(description = "占比 %")
        private Double rate;
    }
}
