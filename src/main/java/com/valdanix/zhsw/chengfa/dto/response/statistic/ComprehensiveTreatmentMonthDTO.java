/*
 * Response record for one time point of treated-water statistics, carrying a volume, a comparison
 * volume and two percentages; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Schema(description = "维修金额")
public class ComprehensiveTreatmentMonthDTO implements Serializable {

    @Schema(description = "时间")
    private String time;


    @Schema(description = "处理量")
    private BigDecimal processWater;


    @Schema(description = "同比处理量")
    private BigDecimal tBProcessWater;

    /**
     * Kept as text, so any percentage formatting is done before the value is set.
     */
    @Schema(description = "处理百分比")
    private String rate;


    @Schema(description = "年度处理百分比(逐月递增)")
    private String yearRate;

}
