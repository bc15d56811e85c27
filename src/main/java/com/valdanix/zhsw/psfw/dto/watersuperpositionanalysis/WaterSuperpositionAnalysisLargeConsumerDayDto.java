/*
 * Carries one day's large-consumer water volume for a facility in a district, split into charged
 * and non-charged amounts, on top of inherited tenant fields; Lombok's @Data supplies the
 * accessors.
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
public class WaterSuperpositionAnalysisLargeConsumerDayDto extends AbstractBaseTenantDTO<Object> {
    /**
     * The day is stored as required text of up to 50 characters, not as a date type, so matching
     * and ordering depend on the string format callers use.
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
    /**
     * Held to two decimal places by the column definition and, unlike the date and facility id,
     * allowed to be null.
     */
    @Schema(description = "大用户水量-收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-收费水量'")
    private Double largeConsumerChargeWater;
    @Schema(description = "大用户水量-非收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-非收费水量'")
    private Double largeConsumerNoChargeWater;


}
