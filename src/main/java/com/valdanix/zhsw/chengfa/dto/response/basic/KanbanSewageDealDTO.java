/*
 * Holds sewage plant dashboard figures: planned capacity and actual volume, each given as a total
 * and split into town and village parts, plus the matching load rates.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Schema(description = "污水厂看板")
@Data
public class KanbanSewageDealDTO implements Serializable {
    /**
     * 处理能力 总
     */
    @Schema(description = "处理能力 万吨/天")
    private Double totalPlanDeal;

    /**
     * 处理能力 城镇
     */
    @Schema(description = "城镇处理能力 万吨/天")
    private Double townPlanDeal;

    /**
     * 处理能力 村镇
     */
    @Schema(description = "村镇处理能力 万吨/天")
    private Double villagePlanDeal;

    /**
     * 实际处理量 总
     */
    @Schema(description = "处理能力 万吨/天")
    private Double totalActualDeal;

    /**
     * 实际处理量 城镇
     */
    @Schema(description = "城镇处理能力 万吨/天")
    private Double townActualDeal;

    /**
     * 实际处理量 村镇
     */
    @Schema(description = "村镇处理能力 万吨/天")
    private Double villageActualDeal;

    /**
     * 总负荷率
     */
    @Schema(description = "总负荷率")
    private String totalLoadRate;

    /**
     * 城镇负荷率
     */
    @Schema(description = "城镇负荷率")
    private String townLoadRate;

    /**
     * 村镇负荷率
     */
    @Schema(description = "村镇负荷率")
    private String villageLoadRate;
}
