/*
 * Carries the feedback subset of the monthly garden statistics for one job object: the maintenance
 * people count and four facility work counts, each zero until set.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class GardenMonthStatisticFeedbackDTO {

    //作业对象id
    private String jobObjectId;

    //作业对象名称
    private String jobObjectName;

    @Schema(description = "养护人员")
    private Integer maintainPeopleNum=0;

    @Schema(description = "刷漆")
    private Integer paint=0;

    @Schema(description = "维修")
    private Integer repair=0;

    @Schema(description = "更换")
    private Integer replace=0;

    @Schema(description = "其他")
    private Integer other=0;

}
