/*
 * Returns per-type engineering statistics together with an overall project count and an overall
 * year-on-year growth rate.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "工程分类统计dto")
public class EngineeringClassificationStatisticsDTO {


    @Schema(description = "工程类型统计列表")
    private List<EngineeringTypeDTO> typeList;
    @Schema(description = "合计工程数量")
    private Integer totalEngineeringCount;
    /**
     * Typed as a String rather than a number.
     */
    @Schema(description = "合计同比增长率")
    private String totalGrowthRate;

}
