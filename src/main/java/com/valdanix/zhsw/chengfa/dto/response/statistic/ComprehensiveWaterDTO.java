/*
 * Pairs each water company, by id and name, with its planned and actual treated volume; Lombok
 * @Data generates the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "水司水量")
public class ComprehensiveWaterDTO implements Serializable {

    @Schema(description = "水司名称")
    private String waterCompanyName;

    @Schema(description = "水司id")
    private String waterCompanyId;

    /**
     * Unless a setter is called, both volumes read as 0 rather than null.
     */
    @Schema(description = "计划处理水量")
    private Double planWater = 0D;

    @Schema(description = "实际处理水量")
    private Double realWater = 0D;

}
