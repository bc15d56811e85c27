/*
 * Carries one water meter's link to a partition for transfer between layers. It holds the meter's
 * facility and device identifiers, its in or out direction, the monitoring item and factor it
 * reports on, and its map position. Lombok generates the accessors.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is true, equals and hashCode also compare the inherited tenant base fields, so
 * two objects with identical meter data can still be unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterInAndOutRelationVo extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "分区id")
    private String districtId;
    @Schema(description = "设施id")
    private String facilityId;
    @Schema(description = "水表编号")
    private String facilityCode;
    @Schema(description = "水表名称")
    private String facilityName;
    /**
     * Pairs with facilitySubTypeName: this field holds the type code and the next holds its
     * display label.
     */
    @Schema(description = "水表类型code")
    private String facilitySubType;
    @Schema(description = "水表类型")
    private String facilitySubTypeName;
    @Schema(description = "设备id")
    private String deviceId;
    @Schema(description = "水表位置")
    private String deviceAddress;
    /**
     * Holds the meter's direction relative to the partition: 0 means inflow and 1 means outflow.
     * As an Integer it may also be null when unset.
     */
    @Schema(description = "水表类型 0进水 1出水")
    private Integer completedQuantity;
    @Schema(description = "监测项目Id")
    private String monitorItemId;
    @Schema(description = "监测项目code")
    private String monitorItemCode;
    /**
     * Identifies the measured factor under the monitoring item above, with its code and name
     * carried alongside.
     */
    @Schema(description = "因子id")
    private String factorId;
    @Schema(description = "因子编号")
    private String factorCode;
    @Schema(description = "因子名称")
    private String factorName;
    /**
     * 坐标系类型
     */
    @Column(columnDefinition = "varchar(255) comment '坐标系类型'")
    @Schema(description ="坐标系类型")
    private String coordType;
    /**
     * 经度
     */
    @Column(columnDefinition = "double null comment '经度'")
    @Schema(description ="经度")
    private Double lng;

    /**
     * 纬度
     */
    @Column(columnDefinition = "double null comment '纬度'")
    @Schema(description ="纬度")
    private Double lat;
}
