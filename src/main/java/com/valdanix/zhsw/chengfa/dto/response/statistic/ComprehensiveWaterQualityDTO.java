/*
 * Aggregate response for water-quality analysis that bundles three views: per-time lists of plants
 * that exceed or meet the standard, a ranking of outflow exceedance counts, and detail rows, plus
 * a compliance rate.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import com.valdanix.zhsw.chengfa.dto.response.basic.EquipmentWaterDepartmentDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "污水处理量分析")
public class ComprehensiveWaterQualityDTO implements Serializable {


    @Schema(description = "进出水水质分析图表")
    private List<ComprehensiveWaterQualityDayDTO> list;

    @Schema(description = "出水超标次数排名")
    private List<EquipmentWaterDepartmentDTO> rank;

    @Schema(description = "超标明细列表")
    private List<ComprehensiveWaterQualityDetailsDTO> detailsList;

    /**
     * Held as a string, so whoever fills it decides the formatting.
     */
    @Schema(description = "达标率")
    private String rate;


}
