/*
 * Holds the filter and export parameters of a maintenance budget query as a mutable bean with
 * Lombok accessors, toString and equals/hashCode. Equality covers only the fields below and
 * ignores anything inherited from BaseQuery.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 维修预算查询
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class DeviceMaintenanceBudgeQueryDTO extends BaseQuery {

    @Schema(description = "水厂类型")
    private Integer planType;

    @Schema(description = "维修保养")
    private Integer type;

    /**
     * There is both a numeric year and a string years field. They are separate properties, and
     * nothing in this class links them.
     */
    @Schema(description = "年份")
    private Integer year;

    /**
     * The start and end months are kept as plain strings, so this class checks no date format.
     */
    @Schema(description = "开始月份")
    private String startTime;

    @Schema(description = "结束月份")
    private String endTime;

    @Schema(description = "年份")
    private String years;

    @Schema(description = "工艺段id")
    private String processSectionId;

    @Schema(description = "所属ids")
    private String rootFacilityIds;

    @Schema(description = "所属设施")
    private String rootFacilityId;

    @Schema(description = "所属设施")
    private String facilityIds;

    @Schema(description = "设备类型id")
    private String deviceTypeId;

    @Schema(description = "设备id")
    private String deviceId;

    @Schema(description = "设备id")
    private String deviceIds;

    @Schema(description = "设备名称")
    private String deviceName;

    @Schema(description = "单号")
    private String code;

    /**
     * This is the only collection field; as a Set it cannot hold the same label twice.
     */
    @Schema(description = "设备标签")
    private Set<String> labels;

    @Schema(description = "所属水厂")
    private String sewagePlantIds;

    @Schema(description = "水司ids")
    private String waterCompanyIds;

    @Schema(description = "导出字段")
    private String columnJson;

    @Schema(description = "维修类型")
    private String maintenanceTypeId;

    @Schema(description = "系统类型编码")
    private String businessTypeCode;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出名称")
    private String fileName;
}
