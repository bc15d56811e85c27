/*
 * Holds one month's large-consumer water volumes for a facility in a district, split into charged
 * and non-charged parts; Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import javax.persistence.Column;

/**
 * 水叠加分析要素-大用户水量
 */
@ApiModel(value = "水叠加分析-大用户水量", description = "水叠加分析-大用户水量")
@Data
public class WaterSuperpositionAnalysisLargeConsumerMonthDto extends AbstractBaseTenantDTO<Object> {
    /**
     * The month is kept as text of up to 50 characters, not as a date, and the column is declared
     * not null.
     */
    @Schema(description = "记录日期-月")
    @Column(columnDefinition = "varchar(50) not null comment '记录日期'")
    private String recordDate;

    @Schema(description ="分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;

    /**
     * Declared not null, unlike districtId, which may be left empty.
     */
    @Schema(description ="站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    /**
     * The column is double(16,2), and the Double wrapper lets a missing volume stay null.
     */
    @Schema(description ="大用户水量-收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-收费水量'")
    private Double largeConsumerChargeWater;

    @Schema(description ="大用户水量-非收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-非收费水量'")
    private Double largeConsumerNoChargeWater;
}
