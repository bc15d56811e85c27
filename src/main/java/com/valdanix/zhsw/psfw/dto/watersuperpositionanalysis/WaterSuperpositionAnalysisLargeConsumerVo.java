/*
 * Describes a dated large-consumer water record that, unlike the monthly types, carries district
 * and facility display names beside their ids; the charged and non-charged volumes are nullable
 * Double values stored in double(16,2) columns.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.Date;

import javax.persistence.Column;

/**
 * 水叠加分析要素-大用户水量
 */
@ApiModel(value = "水叠加分析-大用户水量", description = "水叠加分析-大用户水量")
@Data
public class WaterSuperpositionAnalysisLargeConsumerVo extends AbstractBaseTenantDTO<Object> {
    /**
     * A java.util.Date mapped to a SQL date column and declared not null.
     */
    @Schema(description = "记录日期")
    @Column(columnDefinition = "date not null comment '记录日期'")
    private Date recordDate;

    @Schema(description ="分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;

    /**
     * Paired with districtId, and like it allows null.
     */
    @Schema(description ="分区")
    @Column(columnDefinition = "varchar(255) comment '分区'")
    private String districtName;

    @Schema(description ="站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    /**
     * Declared not null, matching facilityId.
     */
    @Schema(description ="站点(基础设施)")
    @Column(columnDefinition = "varchar(255) not null comment '站点'")
    private String facilityName;

    @Schema(description ="大用户水量-收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-收费水量'")
    private Double largeConsumerChargeWater;

    /**
     * Non-charged part of the same facility's volume; either volume may be null on its own.
     */
    @Schema(description ="大用户水量-非收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-非收费水量'")
    private Double largeConsumerNoChargeWater;
}
