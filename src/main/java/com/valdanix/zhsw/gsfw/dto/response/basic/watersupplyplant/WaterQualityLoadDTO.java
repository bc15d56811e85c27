/*
 * Reports water-quality load: yearly average inlet and outlet turbidity with their chain ratios,
 * alarm counts and handling rate, plus several time series. Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * 水质负载DTO
 */
@Data
public class WaterQualityLoadDTO {
    /**
     * Turbidity averages are Strings while their chain ratios are Doubles, so only the ratios stay
     * numeric.
     */
    @Schema(description = "年均进水浊度(NTU)")
    private String yearAvgInWaterNtu;
    @Schema(description = "年均进水浊度环比")
    private Double yearAvgInWaterNtuChain;
    @Schema(description = "年均出水浊度(NTU)")
    private String yearAvgOutWaterNtu;
    @Schema(description = "年均出水浊度环比")
    private Double yearAvgOutWaterNtuChain;
    @Schema(description = "报警数")
    private Integer warningCount;
    /**
     * This count is a Long while the alarm count above is an Integer.
     */
    @Schema(description = "报警处理次数")
    private Long warningDealCount;
    /**
     * The rate is stored as its own field, not computed here from the two counts.
     */
    @Schema(description = "报警处理率")
    private Double warningDealRate;
    @Schema(description = "数据集合")
    private List<List<CommonTimeValueDTO>> dataList;

}
