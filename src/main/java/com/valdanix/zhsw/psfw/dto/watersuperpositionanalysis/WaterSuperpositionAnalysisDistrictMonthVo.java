/*
 * Monthly district record with the same fields and column definitions as the monthly DTO: a month
 * string, district and facility ids, and inflow and outflow meter values. Lombok @Data generates
 * the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.persistence.Column;

@ApiModel(value = "水叠加分析-区域水量", description = "水叠加分析-区域水量")
@Data
public class WaterSuperpositionAnalysisDistrictMonthVo extends AbstractBaseTenantDTO<Object> {
    /**
     * The month is kept as text of up to 50 characters, not as a Date, so any comparison on this
     * field is a string comparison.
     */
    @Schema(description = "记录日期-月")
    @Column(columnDefinition = "varchar(50) not null comment '记录日期'")
    private String recordDate;

    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;

    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    /**
     * Both meter values map to double(16,2) columns: at most 16 digits, two of them after the
     * point.
     */
    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

}
