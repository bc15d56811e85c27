/*
 * Has exactly the fields and column definitions of WaterSuperpositionAnalysisDistrictDayDto, one
 * day's district inflow and outflow per facility. Nothing here converts between the two types, so
 * a change to one must be copied to the other.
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
public class WaterSuperpositionAnalysisDistrictDayVo extends AbstractBaseTenantDTO<Object> {

    /**
     * A plain string with no date validation, limited to 50 characters by the column definition.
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
     * Inflow meter value, with the column limited to 16 digits, two of them decimal.
     */
    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    /**
     * Outflow meter value under the same double(16,2) limit; it may be null.
     */
    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

}
