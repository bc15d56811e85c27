/*
 * Daily district water record that combines the district id and name with a facility id and the
 * inflow and outflow meter values for one record date. Unlike the daily DTO, it also carries
 * facilityId. Lombok @Data generates the accessors and value-based equals and hashCode.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

import javax.persistence.Column;

@ApiModel(value = "水叠加分析-区域水量", description = "水叠加分析-区域水量")
@Data
public class WaterSuperpositionAnalysisDistrictVo extends AbstractBaseTenantDTO<Object> {
    /**
     * A java.util.Date mapped to a date column, so the column type does not keep any time-of-day
     * part.
     */
    @Schema(description = "记录日期")
    @Column(columnDefinition = "date not null comment '记录日期'")
    private Date recordDate;

    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;

    /**
     * The facility column is declared not null, while the district id and name columns are
     * nullable.
     */
    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    @Schema(description = "分区")
    @Column(columnDefinition = "varchar(255) comment '分区'")
    private String districtName;

    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

}
