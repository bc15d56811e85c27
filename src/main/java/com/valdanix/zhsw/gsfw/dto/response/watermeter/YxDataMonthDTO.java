/*
 * Sums users and water for the front end: a user count, last month's usage and collected fee, and
 * today's usage, with Lombok generating accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 前端返回类-用户与用水汇总
 */
@Data
public class YxDataMonthDTO {
    @Schema(description ="用户总数")
    private Integer userCount;
    @Schema(description ="上月总用水量")
    private Double useWaterTotal;
    @Schema(description ="上月实收水费")
    private Double paidWaterFee;
    @Schema(description ="今日总用水量")
    private Double useWaterToday;
}
