/*
 * Pairs a year with its overall maintenance budget as a serializable response row; Lombok's @Data
 * adds accessors, equals, hashCode and toString, and no no-argument constructor exists beside this
 * two-argument one.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Data
@Schema(description = "维修预算使用")
public class DeviceMaintenanceBudgetYearDTO implements Serializable {

    @Schema(description = "数据")
    private Integer year; //年
    @Schema(description = "总预算")
    private BigDecimal generalBudget; //总预算

    public DeviceMaintenanceBudgetYearDTO(Integer year, BigDecimal generalBudget) {
        this.year = year;
        this.generalBudget = generalBudget;
    }
}
