/*
 * Carries one time point of a maintenance dashboard series: a time label, a handled count, and a
 * repair amount kept as BigDecimal for exact decimal money.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Schema(description = "维修保养")
@Data
public class KanbanMaintainExtendDTO implements Serializable {
    /**
     * 时间
     */
    @Schema(description = "时间")
    private String time;

    /**
     * 处理量
     */
    @Schema(description = "处理量")
    private Integer deal;

    /**
     * 维修金额
     */
    @Schema(description = "维修金额")
    private BigDecimal repairMoney;
}
