/*
 * Lombok-generated bean carrying one repair work order's report time, fault description,
 * completion time and repair duration for API responses.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

@Data
public class DeviceIntactRateInfo {

    @Schema(description = "上报时间")
    private LocalDateTime reportTime;

    @Schema(description = "故障描述")
    private String caseDesc;

    @Schema(description = "完成时间")
    private LocalDateTime caseTime;

    /**
     * Boxed Double, so it can be null when no duration is set.
     */
    @Schema(description = "维修时长")
    private Double wxCost;
}
