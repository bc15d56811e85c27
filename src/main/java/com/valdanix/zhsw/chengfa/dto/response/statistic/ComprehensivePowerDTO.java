/*
 * Carries the power-consumption analysis response: a monthly chart series, department rankings for
 * plan completion and unit-consumption benchmarking, and a consumption total against its plan.
 * Lombok's @Data supplies accessors, equals, hashCode and toString, so the class holds no logic.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "耗电量分析")
public class ComprehensivePowerDTO implements Serializable {

    @Schema(description = "图表")
    private List<ComprehensiveTreatmentMonthDTO> list;

    @Schema(description = "计划完成率排名")
    private List<EquipmentWaterDepartmentDTO> completeList;

    @Schema(description = "最后一月计划完成率排名")
    private List<EquipmentWaterDepartmentDTO> lastMonthCompleteList;

    /**
     * The cumulative list covers the year up to month N, while lastLoadList covers month N alone.
     */
    @Schema(description = "截止N月年度电单耗对标")
    private List<EquipmentWaterDepartmentDTO> loadList;

    @Schema(description = "N月年度电单耗对标")
    private List<EquipmentWaterDepartmentDTO> lastLoadList;

    @Schema(description = "耗电量")
    private BigDecimal processWater;

    @Schema(description = "计划耗电量")
    private BigDecimal planProcessWater;

    @Schema(description = "百分比")
    private String rate;
}
