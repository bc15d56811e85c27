/*
 * Holds one district's inflow and outflow meter values for a single record date. Lombok @Data
 * generates the accessors, equals, hashCode and toString, and the Swagger and JPA annotations
 * describe each field for the API docs and the column definitions.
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
public class WaterSuperpositionAnalysisDistrictDto extends AbstractBaseTenantDTO<Object> {
    /**
     * The column is declared not null, so a stored row needs a value here even though the Java
     * field can hold null.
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
     * Both meter values map to double(16,2) columns, which keep at most two decimal places.
     */
    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

}
