/*
 * Response record for a water company's production plan for one year. It carries volume, energy,
 * cost and profit targets and per-ton electricity and chemical goals, plus nested lists of
 * chemical usage and per-category chemical targets. Lombok makes the fields private and generates
 * accessors, with equality that includes BaseDTO's fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@EqualsAndHashCode(callSuper = true)
public class AnnualProductionPlanDTO extends BaseDTO {

    @Schema(description = "水司id")
    String waterCompanyId;

    @Schema(description = "水司name")
    String waterCompanyName;

    @Schema(description = "年份")
    String year;

    @Schema(description = "当年计划能耗")
    Double energyConsumption;

    @Schema(description = "目标千吨能耗")
    Double targetEnergyConsumption;

    @Schema(description = "年度利润指标")
    Double annualProfitIndicator;

    @Schema(description = "当年计划中水量")
    Double waterVolume;

    @Schema(description = "当年计划实际处理量")
    Double actualProcessingCapacity;

    /**
     * Per their schema text, the amounts from here through profit are in units of ten thousand
     * yuan excluding tax; each is a boxed Double that stays null unless set.
     */
    @Schema(description = "收入不含税万元")
    Double inCome;

    @Schema(description = "成本不含税万元")
    Double cost;

    @Schema(description = "可变成本不含税万元")
    Double variableCost;

    @Schema(description = "利润不含税万元")
    Double profit;


    @Schema(description = "年度吨水电费目标，单位元")
    Double electricityChargesPerTonWater;

    @Schema(description = "预算电单价，单位元")
    Double budgetedElectricityUnitPrice;

    @Schema(description = "年度吨水药剂费目标，单位元")
    Double medicineChargesPerTonWater;


    @Schema(description = "创建人id")
    String createId;

    @Schema(description = "创建人name")
    String createName;

    /**
     * The generated setters store both lists by reference, and each list is null until assigned.
     */
    @Schema(description = "药品信息")
    List<MedicineConsumptionDTO> medicineConsumptions;

    @Schema(description = "药品类型")
    List<MedicineCategoryTargetConsumptionDTO> medicineCategoryTargetConsumptions;
}
