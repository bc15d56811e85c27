/*
 * Holds one day's inflow and outflow meter values for a facility within a district. The @Column
 * definitions describe the matching database columns, and @Data supplies the accessors.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;

import lombok.Data;

/**
 * 水叠加分析-区域水量
 *
 */
@Data
@ApiModel(value = "水叠加分析-区域水量", description = "水叠加分析-区域水量")
public class WaterSuperpositionAnalysisDistrictDayDto extends AbstractBaseTenantDTO<Object> {

    /**
     * Stored as text rather than a date type, so the day format is not checked here.
     */
    @Schema(description = "记录日期-日")
    @Column(columnDefinition = "varchar(50) not null comment '记录日期'")
    private String recordDate;

    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;

    /**
     * Not null in the column definition, while districtId above may be null.
     */
    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    /**
     * The column keeps two decimal places; the Java Double is not rounded here.
     */
    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

}
