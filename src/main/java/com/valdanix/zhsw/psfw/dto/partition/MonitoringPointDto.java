/*
 * Save payload for one monitoring point of a partition, mirroring the fields of the
 * MonitoringPoint entity. A list of these arrives in PartitionDto.monitoringPointDtoList. Unlike
 * the entity's columns, nothing in this class marks a field as required, so nulls pass through it.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分区设置-监测点 保存
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoringPointDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "分区id")
    private String districtId;

    @Schema(description = "基础设施-分区id")
    private String areaId;

    @Schema(description = "站点id(基础设施id)")
    private String facilityId;

    @Schema(description = "站点编号")
    private String code;

    @Schema(description = "站点名称")
    private String name;

    @Schema(description = "站点类型")
    private String typeName;

    @Schema(description = "所属片区")
    private String area;

    @Schema(description = "是否锁定 0否 1是")
    private Integer lockStatus;

    @Schema(description = "坐标系类型")
    private String coordType;

    /**
     * lng and lat are null for a point that has no position.
     */
    @Schema(description = "经度")
    private Double lng;

    @Schema(description = "纬度")
    private Double lat;
}
