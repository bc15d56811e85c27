/*
 * Carries the filter and export settings for a device run-status query as a Lombok data class on
 * top of BaseQuery; because equals and hashCode call the superclass, two queries that differ only
 * in inherited BaseQuery fields are not equal.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *功能描述 : 详情dto
 */
@Schema(description = "详情dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceRunStatusQueryDTO extends BaseQuery {

    /**
     * 水司id
     */
    @Schema(description = "水司id")
    private String waterCompanyId;

    /**
     * Organisation id of the owning water company, held apart from waterCompanyId.
     */
    @Schema(description = "所属水司组织id")
    private String waterCompanyDeptId;

    /**
     * Held as a Set, so repeated plant ids collapse to one entry.
     */
    @Schema(description = "水厂id")
    private Set<String> waterPlantIds;

    @Schema(description = "基础设施id")
    private String facilityId;

    /**
     * 设备类型id
     */
    @Schema(description = "设备类型id")
    private String deviceTypeId;

    /**
     * 设备名称
     */
    @Schema(description = "设备名称")
    private String deviceName;

    /**
     * Name given to the exported file.
     */
    @Schema(description = "导出名称")
    private String fileName;

    /**
     * Export columns, kept as one JSON string rather than a typed list.
     */
    @Schema(description = "导出字段")
    private String columnJson;
    /**
     * 业务类型编码
     */
    @Schema(description = "业务类型编码")
    private String businessTypeCode;

    /**
     * 水厂名称
     */
    @Schema(description = "水厂名称")
    private String waterPlantName;
    /**
     * 是否收藏
     */
    @Schema(description = "是否收藏")
    private Boolean isFavorite;

    /**
     * 监测类型Ids
     */
    @Schema(description = "监测类型Ids")
    private Set<String> monitorTypeIds;
    /**
     * 工艺段id
     */
    @Schema(description = "工艺段id")
    private String processSectionId;

    @Schema(description = "站点状态")
    private String stationStatus;

    /**
     * Device status is a plain string, so its allowed values are not checked here.
     */
    @Schema(description = "设备状态")
    private String deviceStatus;
}
