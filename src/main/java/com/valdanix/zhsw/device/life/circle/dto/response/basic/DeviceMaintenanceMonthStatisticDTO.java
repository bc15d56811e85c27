/*
 * Carries one row of maintenance statistics for a water company and a time label. Lombok generates
 * accessors, equals, hashCode and toString, and the class is Serializable.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "维保统计dto")
public class DeviceMaintenanceMonthStatisticDTO implements Serializable {


    @Schema(description = "时间")
    private String time;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "完成巡检次数")
    private Integer completedInspectionFrequency;

    @Schema(description = "维保单数")
    private Integer deviceMaintenanceCount;

    @Schema(description = "已完成维保单数")
    private Integer completedDeviceMaintenanceCount;

    /**
     * The rate is held as a String, so it arrives already formatted and is not computed here.
     */
    @Schema(description = "完成率")
    private String deviceMaintenanceRate;
}
