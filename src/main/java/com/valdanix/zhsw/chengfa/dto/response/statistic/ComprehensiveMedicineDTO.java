/*
 * Serializable response that bundles a consumption analysis: a per-month chart list, several
 * ranking lists of department entries, and overall actual and planned totals with a percentage.
 * Lombok supplies the no-argument constructor and the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Schema(description = "耗药量分析")
public class ComprehensiveMedicineDTO implements Serializable {

    /**
     * The list fields have no initialiser, so each stays null until a caller sets it.
     */
    @Schema(description = "图表")
    private List<ComprehensiveTreatmentMonthDTO> list;

    @Schema(description = "计划完成率排名")
    private List<EquipmentWaterDepartmentDTO> completeList;

    @Schema(description = "最后一月计划完成率排名")
    private List<EquipmentWaterDepartmentDTO> lastMonthCompleteList;

    @Schema(description = "截止N月年度电单耗对标")
    private List<EquipmentWaterDepartmentDTO> loadList;

    @Schema(description = "N月年度电单耗对标")
    private List<EquipmentWaterDepartmentDTO> lastLoadList;

    @Schema(description = "耗药量")
    private BigDecimal processWater;

    @Schema(description = "计划耗药量")
    private BigDecimal planProcessWater;

    /**
     * Unlike the BigDecimal totals, the percentage is held as text that is already formatted.
     */
    @Schema(description = "百分比")
    private String rate;
}
