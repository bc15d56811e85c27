/*
 * Carries the sewage-treatment analysis response: a monthly chart series, department lists for
 * plan completion, load rate and disposal-capacity share, and treated volume against plan.
 * Completion and load each come in a cumulative-to-month-N form and a month-N-only form. Lombok's
 * @Data supplies accessors and value methods.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "污水处理量分析")
public class ComprehensiveTreatmentDTO implements Serializable {

    @Schema(description = "图表")
    private List<ComprehensiveTreatmentMonthDTO> list;

    @Schema(description = "截止N月份完成率对标")
    private List<EquipmentWaterDepartmentDTO> completeList;

    /**
     * Lombok derives the accessors from this name as written, with its lowercase c, giving
     * getLastMonthcompleteList.
     */
    @Schema(description = "N月份完成率对标")
    private List<EquipmentWaterDepartmentDTO> lastMonthcompleteList;

    @Schema(description = "截止N月份负荷率分析")
    private List<EquipmentWaterDepartmentDTO> loadList;

    @Schema(description = "N月份负荷率分析")
    private List<EquipmentWaterDepartmentDTO> lastLoadList;

    @Schema(description = "处置能力占比")
    private List<EquipmentWaterDepartmentDTO> disposalList;

    @Schema(description = "处理量")
    private BigDecimal processWater;

    @Schema(description = "计划处理量")
    private BigDecimal planProcessWater;

    @Schema(description = "百分比")
    private String rate;
}
