/*
 * Describes a large-consumer water record for a facility and district, carrying both ids and
 * display names plus charged and non-charged volumes, on top of inherited tenant fields. Unlike
 * the two daily classes, it keeps the record date as a java.util.Date mapped to a date column;
 * Lombok's @Data generates the accessors.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

import javax.persistence.Column;

/**
 * <p>
 * 水叠加分析-大用户水量
 * </p>
 *
 */
@Data
@ApiModel(value = "水叠加分析-大用户水量", description = "水叠加分析-大用户水量")
public class WaterSuperpositionAnalysisLargeConsumerDto extends AbstractBaseTenantDTO<Object> {
    /**
     * The date column holds no time of day, while java.util.Date carries one; the value is
     * required.
     */
    @Schema(description = "记录日期")
    @Column(columnDefinition = "date not null comment '记录日期'")
    private Date recordDate;
    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;
    @Schema(description = "分区")
    @Column(columnDefinition = "varchar(255) comment '分区'")
    private String districtName;
    /**
     * Facility id and name are both declared not null, whereas district id and name may be null.
     */
    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;
    @Schema(description = "站点(基础设施)")
    @Column(columnDefinition = "varchar(255) not null comment '站点'")
    private String facilityName;
    @Schema(description = "大用户水量-收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-收费水量'")
    private Double largeConsumerChargeWater;
    @Schema(description = "大用户水量-非收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-非收费水量'")
    private Double largeConsumerNoChargeWater;

}
