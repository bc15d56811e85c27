/*
 * Carries one row of maintenance statistics for a paged response. It holds identifying fields for
 * the water company, plant, device, production line, process section, maintenance type and level,
 * and user, plus per-row figures and their totals. Lombok @Data generates the getters, setters,
 * equals, hashCode and toString.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 维保统计dto
 */
@Data
@Schema(description = "维保统计dto")
public class DeviceMaintenanceStatisticPageDTO implements Serializable {

    @Schema(description = "水司名称")
    private String waterCompanyName;

    @Schema(description = "水厂id")
    private String sewagePlantId;

    @Schema(description = "水厂名称")
    private String sewagePlantName;

    @Schema(description = "水厂类型")
    private String plantType;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "设备类型id")
    private String deviceTypeId;

    @Schema(description = "设备类型名称")
    private String deviceTypeName;

    @Schema(description = "产线")
    private String productionLineId;
    
    @Schema(description = "产线名称")
    private String productionLineName;

    @Schema(description = "工艺段id")
    private String processSectionId;

    @Schema(description = "工艺段名称")
    private String processSectionName;

    /**
     * The id and name fields below share the same schema description, so generated API docs show
     * them alike and only the Id/Name suffix tells them apart.
     */
    @Schema(description = "维修类型")
    private String maintenanceTypeId;

    @Schema(description = "维修类型")
    private String maintenanceTypeName;

    @Schema(description = "维修等级")
    private String maintenanceLevelId;

    @Schema(description = "维修等级")
    private String maintenanceLevelName;

    /**
     * Boxed Integer and Double types let a figure stay null when it was never set, instead of
     * defaulting to zero.
     */
    @Schema(description = "维保次数")
    private Integer count;

    @Schema(description = "金额")
    private Double amount;

    @Schema(description = "停机时长")
    private Double shutdownDuration;

    @Schema(description = "维修工时")
    private Double repairHour;

    /**
     * The class does not compute these totals from the per-row figures, so the code that fills the
     * DTO must set both.
     */
    @Schema(description = "总维保次数")
    private Integer totalCount;

    @Schema(description = "总金额")
    private Double totalAmount;

    @Schema(description = "总停机时长")
    private Double totalShutdownDuration;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "用户名称")
    private String userName;
}
