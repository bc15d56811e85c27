/*
 * Groups the monthly budget rows with one yearly budget object for a single statistics response.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "维修预算使用")
public class DeviceMaintenanceStatisticBudgetGeneralDTO implements Serializable {

    @Schema(description = "数据")
    private List<DeviceMaintenanceStatisticBudgetDTO> values;

    /**
     * Typed as DeviceMaintenanceBudgetYearDTO rather than a Double, unlike the budget fields in
     * each monthly row.
     */
    @Schema(description = "总预算")
    private DeviceMaintenanceBudgetYearDTO generalBudget;
}
