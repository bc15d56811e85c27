/*
 * Lombok data holder with a single time string.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class DeviceMaintenanceWarehouseDTO {
    private String time;
//FIELDS
}
