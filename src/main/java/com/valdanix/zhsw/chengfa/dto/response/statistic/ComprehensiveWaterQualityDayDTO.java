/*
 * Splits plant names for one time point into those exceeding and those meeting the standard; as
 * sets, each name appears at most once per group.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
@Schema(description = "污水处理量分析")
public class ComprehensiveWaterQualityDayDTO implements Serializable {


    @Schema(description = "超标水厂")
    private Set<String>   exceedTheStandard;

    @Schema(description = "达标水厂")
    private Set<String>   meetTheStandard;

    /**
     * Unlike the two sets, this field has no schema description.
     */
    private String  time;



}
