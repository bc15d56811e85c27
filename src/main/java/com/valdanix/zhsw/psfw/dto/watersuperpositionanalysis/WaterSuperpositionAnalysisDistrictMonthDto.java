/*
 * Carries monthly inflow and outflow meter values for one facility within a district. The month is
 * held as text rather than a Date, and each record ties a district id to a facility id. Lombok
 * @Data supplies the accessors and value-based equality.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.persistence.Column;

@ApiModel(value = "水叠加分析-区域水量", description = "水叠加分析-区域水量")
@Data
public class WaterSuperpositionAnalysisDistrictMonthDto extends AbstractBaseTenantDTO<Object> {
    /**
     * Declared as varchar(50) not null, so the month is stored as text and the column type does no
     * date check on it.
     */
    @Schema(description = "记录日期-月")
    @Column(columnDefinition = "varchar(50) not null comment '记录日期'")
    private String recordDate;

    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;

    /**
     * facilityId is declared not null at the column, while districtId is nullable.
     */
    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

}
