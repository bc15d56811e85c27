/*
 * Holds task and record counts as Integer for one id; unlike PipeYearStatisticDTO, the counts have
 * no default, so an unset count is null.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/**
 * RoadMonthStatisticDTO: 一个巡查类型（或巡查对象）在月份范围内的巡查次数与表单数
 */
@Data
public class RoadMonthStatisticDTO implements Serializable {

    @Schema(description = "业务类型或对象id")
    private String id;
    @Schema(description = "巡查类型/对象名称")
    private String name;
    @Schema(description = "巡查次数")
    private Integer taskNum;
    @Schema(description = "巡查表单数")
    private Integer recordNum;
}
