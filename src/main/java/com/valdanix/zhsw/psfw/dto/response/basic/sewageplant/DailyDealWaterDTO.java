/*
 * Holds the planned and total treated water and two chemical consumptions. Each figure is a String
 * followed by two Double ratios named by suffix.
 */
package com.valdanix.zhsw.psfw.dto.response.basic.sewageplant;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 每日处理水量及药耗, 各带同比(Com)、环比(Chain)
 */
@Data
@Schema(description = "每日处理水量及药耗")
public class DailyDealWaterDTO {
    @Schema(description = "计划处理量")
    private String planDeal;
    /**
     * The ratio fields have no description; the suffix ties each one to the String just above it.
     * For example, planDealCom and planDealChain go with planDeal.
     */
    private Double planDealCom;
    private Double planDealChain;
    @Schema(description = "总处理量")
    private String totalDeal;
    private Double totalDealCom;
    private Double totalDealChain;
    @Schema(description = "PAC药耗")
    private String totalConsumptionFu;
    private Double totalConsumptionFuCom;
    private Double totalConsumptionFuChain;
    @Schema(description = "次氯酸钠药耗")
    private String totalConsumptionNa;
    private Double totalConsumptionNaCom;
    private Double totalConsumptionNaChain;
}
