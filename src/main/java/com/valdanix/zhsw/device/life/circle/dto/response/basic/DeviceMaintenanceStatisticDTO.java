/*
 * Carries maintenance statistics as a serializable Lombok bean: a maintenance count, a total
 * amount and a shutdown duration, all nullable wrapper types.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "维保统计dto")
public class DeviceMaintenanceStatisticDTO implements Serializable {

    @Schema(description = "维保次数")
    private Integer count;

    @Schema(description = "总金额")
    private Double amount;

    @Schema(description = "停机时长")
    private Double shutdownDuration;

}
