/*
 * Holds three maintenance completion counts for a summary view; Lombok @Data generates its
 * accessors, and each Integer field stays null until set.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 详情dto
 */
@Data
@Schema(description = "详情dto")
public class DeviceMaintenanceWaterAnalysis {

     @Schema(description = "当日完成数量")
     private Integer todayCompletedCount;
     @Schema(description = "当日应完成数量")
     private Integer todayShouldCount;
     @Schema(description = "7天内应完成数量")
     private Integer futureCompletedCount;
}
