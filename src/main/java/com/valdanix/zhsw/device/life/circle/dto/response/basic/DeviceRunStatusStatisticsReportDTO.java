/*
 * Carries one row of a device run-status statistics report: the device and its model, the facility
 * it is installed in, its current status, and run, stop and utilization figures. Lombok @Data
 * supplies the accessors, equals, hashCode and toString, and the Swagger @Schema annotations
 * document each field for the API.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "设备状态记录统计报表DTO")
public class DeviceRunStatusStatisticsReportDTO {

    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "设备编码")
    private String deviceCode;
    @Schema(description = "设备名称")
    private String deviceName;
    @Schema(description = "设备排序号")
    private Integer deviceOrderIndex;
    @Schema(description = "设备型号id")
    private String deviceModelId;
    @Schema(description = "设备型号名称")
    private String deviceModelName;
    @Schema(description = "设施id")
    private String facilityId;
    @Schema(description = "设施名称（安装位置）")
    private String facilityName;
    @Schema(description = "设施类型")
    private String facilityTypeCode;
    @Schema(description = "设施类型")
    private String facilityTypeName;

    /**
     * The key and the display name both refer to DeviceRunStatusEnum, so they describe the same
     * status.
     */
    @Schema(description = "状态key DeviceRunStatusEnum")
    private String runStatusKey;
    @Schema(description = "状态名称 DeviceRunStatusEnum")
    private String runStatusValue;
    /**
     * Duration, rate and count fields are boxed types, so a missing value stays null instead of 0.
     * Per the schema, hour fields are in hours and utilizationRate is a percentage.
     */
    @Schema(description = "当前状态持续时长（小时）")
    private Double durationHour;
    @Schema(description = "总运行时长（小时）")
    private Double runStatusDurationHour;
    @Schema(description = "日均运行时长（小时）")
    private Double runStatusDayAvgHour;
    @Schema(description = "最长单次运行时长（小时）")
    private Double longestSingleTimeRunStatusHour;
    @Schema(description = "最长停机时长（小时）")
    private Double longestStopStatusHour;
    @Schema(description = "利用率（%）")
    private Double utilizationRate;
    @Schema(description = "启停次数")
    private Integer startStopCount;

}
