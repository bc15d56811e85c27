/*
 * Holds one job object's monthly garden maintenance figures: whole counts as Integer and measured
 * amounts such as areas, water and chemical doses as BigDecimal. Lombok @Data generates getters,
 * setters, equals, hashCode and toString. Each numeric field starts at zero until set.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class GardenMonthStatisticDTO {

    //作业对象id
    private String jobObjectId;

    //作业对象名称
    private String jobObjectName;

    @Schema(description = "养护人员")
    private Integer maintainPeopleNum=0;

    @Schema(description = "养护面积")
    private BigDecimal maintainArea=BigDecimal.ZERO;

    @Schema(description = "修剪乔木")
    private Integer pruningTrees=0;

    @Schema(description = "修剪地被")
    private BigDecimal trimmingGround=BigDecimal.ZERO;

    @Schema(description = "除草面积")
    private BigDecimal weedingArea=BigDecimal.ZERO;

    @Schema(description = "浇水天数")
    private Integer wateringDays=0;

    /**
     * Water meter figure uses BigDecimal, like the areas and doses, so fractional readings keep
     * exact decimal precision.
     */
    @Schema(description = "水表数")
    private BigDecimal waterNum=BigDecimal.ZERO;

    @Schema(description = "有害生物防治药量")
    private BigDecimal pestControl=BigDecimal.ZERO;

    @Schema(description = "施肥数量")
    private BigDecimal spreadManure=BigDecimal.ZERO;

    /**
     * Paint, repair, replace and other are whole counts of jobs, unlike the fractional quantities
     * above.
     */
    @Schema(description = "刷漆")
    private Integer paint=0;

    @Schema(description = "维修")
    private Integer repair=0;

    @Schema(description = "更换")
    private Integer replace=0;

    @Schema(description = "其他")
    private Integer other=0;

    @Schema(description = "信访件处置")
    private Integer complaintHandleCount=0;

    @Schema(description = "举办活动")
    private Integer holdActivities=0;
}
