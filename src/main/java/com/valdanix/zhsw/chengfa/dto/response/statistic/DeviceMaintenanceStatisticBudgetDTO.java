/*
 * Carries one month's maintenance budget figures for a statistics response, with Lombok @Data
 * generating the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "维修预算使用")
public class DeviceMaintenanceStatisticBudgetDTO implements Serializable {

    @Schema(description = "月份")
    private String month;

    @Schema(description = "总预算")
    private Double generalBudget = 0D;

    @Schema(description = "已使用预算")
    private Double usedBudget = 0D;

    @Schema(description = "使用率")
    private String rate = "0";
}
