/*
 * Holds how many devices are running, stopped, faulty or offline, each with its share, for a
 * status summary; every field starts at zero, so an unfilled statistic serializes as zeros rather
 * than null.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 统计
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DeviceStatusStatisticDTO extends BaseDTO {

    @Schema(description = "运行个数")
    private Integer runCount = 0;

    /**
     * Nothing here derives the rate from the counts; it stays 0.0 unless a caller sets it.
     */
    @Schema(description = "运行占比")
    private Double runRate = 0.0d;

    @Schema(description = "停止个数")
    private Integer stopCount = 0;
    @Schema(description = "停止占比")
    private Double stopRate = 0.0d;
    @Schema(description = "故障个数")
    private Integer faultCount = 0;
    @Schema(description = "故障占比")
    private Double faultRate = 0.0d;
    @Schema(description = "离线个数")
    private Integer offlineCount = 0;
    @Schema(description = "离线占比")
    private Double offlineRate = 0.0d;
}
