/*
 * Response DTO for one project's device repair and maintenance counts, keyed by project name and
 * organization id; Lombok generates accessors and equality over all fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 描述: 项目下的设备维修与保养统计信息
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Schema(description = "详情dto")
public class DeviceMaintenanceItemAnalysis {
    @Schema(description = "项目名称")
    private String name;

    @Schema(description = "项目组织id")
    private String deptId;

    /**
     * These counts are boxed, so they stay null until set and readers must handle a missing value.
     */
    @Schema(description = "设备总数")
    private Integer totalDeviceCount;

    @Schema(description = "当前维修中的数量")
    private Integer repairCount;

    @Schema(description = "当前保养中的数量")
    private Integer maintenanceCount;
}
