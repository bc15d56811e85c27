/*
 * Extended per-project repair and maintenance statistics that carry, beside each count, the set of
 * device ids behind it, plus a breakdown list by device type. Lombok generates accessors, toString
 * and equality over every field, including the sets and the list.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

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
public class DeviceMaintenanceItemAnalysisV2 {
    @Schema(description = "项目名称")
    private String name;

    @Schema(description = "项目组织id")
    private String deptId;

    @Schema(description = "设备总数")
    private Integer totalDeviceCount;

    @Schema(description = "当前维修中的数量")
    private Integer repairCount;

    /**
     * Being a Set, this holds each id at most once; repairCount is a separate field, not derived
     * from this set's size, so callers fill both.
     */
    @Schema(description = "当前维修中的设备")
    private Set<String> repairDeviceIds;

    @Schema(description = "当前维修中完成数量")
    private Integer repairCompleteCount;

    @Schema(description = "当前维修中完成设备")
    private Set<String> repairCompleteDeviceIds;

    @Schema(description = "当前保养中的数量")
    private Integer maintenanceCount;

    @Schema(description = "当前保养中的设备")
    private Set<String> maintenanceDeviceIds;

    @Schema(description = "当前保养中完成数量")
    private Integer maintenanceCompleteCount;

    /**
     * This follows the repair pair above, with a count field next to its own id set.
     */
    @Schema(description = "当前保养中完成设备")
    private Set<String> maintenanceCompleteDeviceIds;

    @Schema(description = "设备类型分类列表")
    private List<DeviceMaintenanceAnalysisDetailV2> details;
}
