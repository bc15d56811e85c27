/*
 * Holds one job object's monthly garden maintenance totals as BigDecimal values for API responses,
 * with Lombok generating accessors, toString and value-based equals and hashCode.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@NoArgsConstructor
@Data
public class GardenMonthStatisticLhDTO {

    private String jobObjectId;
    private String jobObjectName;

    /**
     * Every total starts at BigDecimal.ZERO, so a row made with the no-arg constructor can be
     * added to at once. BigDecimal.equals also compares scale, so rows holding 0 and 0.00 are not
     * equal.
     */
    @Schema(description = "养护面积")
    private BigDecimal maintainArea=BigDecimal.ZERO;

    @Schema(description = "修剪乔木")
    private BigDecimal pruningTrees=BigDecimal.ZERO;

    @Schema(description = "修剪地被")
    private BigDecimal trimmingGround=BigDecimal.ZERO;

    @Schema(description = "除草面积")
    private BigDecimal weedingArea=BigDecimal.ZERO;

    @Schema(description = "浇水天数")
    private BigDecimal wateringDays=BigDecimal.ZERO;

    @Schema(description = "水表数")
    private BigDecimal waterNum=BigDecimal.ZERO;

    @Schema(description = "有害生物防治药量")
    private BigDecimal pestControl=BigDecimal.ZERO;
    @Schema(description = "施肥数量")
    private BigDecimal spreadManure=BigDecimal.ZERO;
}
