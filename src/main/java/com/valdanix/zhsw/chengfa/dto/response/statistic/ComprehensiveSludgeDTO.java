/*
 * Carries the sludge-output analysis response: a monthly chart series, department output rankings
 * for the period and the latest month, and the current total beside the previous period's.
 * Lombok's @Data supplies accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "污泥产量分析")
public class ComprehensiveSludgeDTO implements Serializable {

    @Schema(description = "图表")
    private List<ComprehensiveTreatmentMonthDTO> list;

    @Schema(description = "产量排名")
    private List<EquipmentWaterDepartmentDTO> outputList;

    @Schema(description = "最近月产量排名")
    private List<EquipmentWaterDepartmentDTO> lastMonthOutputList;

    @Schema(description = "污泥量")
    private BigDecimal processWater;

    @Schema(description = "上一期污泥量")
    private BigDecimal tBProcessWater;

    /**
     * Held as text rather than a number, so its formatting is set by whoever fills it.
     */
    @Schema(description = "百分比")
    private String rate;
}
