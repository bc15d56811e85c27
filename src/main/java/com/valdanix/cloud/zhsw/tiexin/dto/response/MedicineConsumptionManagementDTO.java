/*
 * Carries a report in both directions. Save and update copy its stored fields onto the entity by
 * property name. Reads fill waterPlantName, cost, tonDosage and tonCost, which are never stored.
 * Cost is dosage times unit price, rounded to two places. The per-ton values are rounded to four
 * places and stay null when there is no water volume.
 */
package com.valdanix.cloud.zhsw.tiexin.dto.response;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 吨水药耗上报, with what it comes to: cost, dosage and cost per ton of treated water.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MedicineConsumptionManagementDTO extends BaseDTO {

    @Schema(description = "日期 yyyy-MM-dd")
    private String dateStr;

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "水厂名称")
    private String waterPlantName;

    @Schema(description = "药剂名称")
    private String medicineName;

    @Schema(description = "投加量 kg")
    private Double dosage;

    @Schema(description = "处理水量 t")
    private Double waterVolume;

    @Schema(description = "单价 元/kg")
    private Double unitPrice;

    @Schema(description = "药剂费用 元")
    private Double cost;

    @Schema(description = "吨水药耗 kg/t")
    private Double tonDosage;

    @Schema(description = "吨水药剂成本 元/t")
    private Double tonCost;

    @Schema(description = "备注")
    private String remark;
}
