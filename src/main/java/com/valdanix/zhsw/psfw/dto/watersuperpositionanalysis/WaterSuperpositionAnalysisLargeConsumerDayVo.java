/*
 * Holds the same daily large-consumer water record as the matching Dto, field for field, with
 * identical column definitions; Lombok's @Data generates accessors, equals, hashCode and toString
 * over these fields.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.persistence.Column;

/**
 * <p>
 * 水叠加分析-大用户水量
 * </p>
 *
 */
@Data
@ApiModel(value = "水叠加分析-大用户水量", description = "水叠加分析-大用户水量")
public class WaterSuperpositionAnalysisLargeConsumerDayVo extends AbstractBaseTenantDTO<Object> {
    /**
     * Text rather than a date type, and declared not null, the same as recordDate in the Dto.
     */
    @Schema(description = "记录日期-日")
    @Column(columnDefinition = "varchar(50) not null comment '记录日期'")
    private String recordDate;
    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;
    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;
    @Schema(description = "大用户水量-收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-收费水量'")
    private Double largeConsumerChargeWater;
    /**
     * May be null and is held to two decimal places, like the charged volume above.
     */
    @Schema(description = "大用户水量-非收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-非收费水量'")
    private Double largeConsumerNoChargeWater;


}
