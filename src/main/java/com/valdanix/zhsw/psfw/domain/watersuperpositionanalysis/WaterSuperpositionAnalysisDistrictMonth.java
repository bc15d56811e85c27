/*
 * Holds one monthly total of metered inflow and outflow water for a district and facility, mapped
 * to one table through both JPA and MyBatis-Plus. Lombok generates accessors, a builder and
 * constructors over the five own fields. Equality compares only those fields, so two rows that
 * differ only in inherited base fields count as equal.
 */
package com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Entity(name = WaterSuperpositionAnalysisDistrictMonth.TABLE_NAME)
@EqualsAndHashCode(callSuper = false)
@TableName(value = WaterSuperpositionAnalysisDistrictMonth.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "水叠加分析-区域水量-月汇总", description = "水叠加分析-区域水量-月汇总")
public class WaterSuperpositionAnalysisDistrictMonth extends AbstractBaseDeleteModel {

    /**
     * Both the Entity and TableName annotations use this constant, so the two mappings name the
     * same table.
     */
    public static final String TABLE_NAME = "zhsw_water_superposition_analysis_district_month";

    /**
     * Kept as text rather than a date type, so the month format is set by whoever writes it; the
     * column rejects null.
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
     * Stored with two decimal places in the column, as is the outflow value below.
     */
    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

    /**
     * Copies the own fields of another record; inherited base fields are not copied.
     */
    public WaterSuperpositionAnalysisDistrictMonth(WaterSuperpositionAnalysisDistrictMonth r) {
        recordDate = r.getRecordDate();
        districtId = r.getDistrictId();
        facilityId = r.getFacilityId();
        districtWaterIn = r.getDistrictWaterIn();
        districtWaterOut = r.getDistrictWaterOut();
    }
}
