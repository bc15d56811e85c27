/*
 * Response payload for predicted water-quality analysis: object, normal and abnormal counts, a
 * normal rate, and per-facility aggregation rows.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class PredictWaterQualityAnalysisResultDTO {
    @Schema(description = "预测对象数量")
    private Integer predictObjectNum;
    @Schema(description = "预测正常数量")
    private Integer normalNum;
    @Schema(description = "预测异常数量")
    private Integer abnormalNum;
    /**
     * A percentage value, so 95.0 means 95%.
     */
    @Schema(description = "预测正常率, 单位%")
    private Double normalPercent;
    private List<FacilityAggregationStatisticsDto> dataList;
}
