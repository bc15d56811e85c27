/*
 * Links one water user, identified by user number and water number, to a partition, along with the
 * partition's name, a lock flag and the user's map coordinates. Lombok generates the accessors.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hashing include the inherited tenant base fields because callSuper is true.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterUserBindDistrictInfoDto extends AbstractBaseTenantDTO<Object> {


    @Schema(description = "用水户id")
    private String waterUserId;
    @Schema(description = "用户号")
    private String userNo;
    @Schema(description = "用水号")
    private String waterNo;
    @Schema(description = "分区id")
    private String districtId;
    /**
     * Display name of the partition identified by districtId.
     */
    @Schema(description = "分区名称")
    private String areaName;
    /**
     * Lock flag stored as an Integer, so it can be null when unset.
     */
    @Schema(description = "是否锁定")
    private Integer isLock;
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
