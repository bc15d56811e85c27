/*
 * Maps one district water-volume reading for a facility at a point in time, holding inflow and
 * outflow meter values, to a table through both JPA and MyBatis-Plus annotations. Lombok generates
 * accessors, a builder and an all-arguments constructor. Equality and hashing cover only the five
 * fields declared here, so base-class state is ignored.
 */
package com.valdanix.zhsw.psfw.domain.watersuperpositionanalysis;

import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * <p>Title:  WaterSuperpositionAnalysisDistrict.java </p>
 * <p>Description: 水叠加分析-区域水量</p>
 */

@ToString
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@Builder
@Entity(name = WaterSuperpositionAnalysisDistrict.TABLE_NAME)
@TableName(value = WaterSuperpositionAnalysisDistrict.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "水叠加分析-区域水量", description = "水叠加分析-区域水量")
public class WaterSuperpositionAnalysisDistrict extends AbstractBaseDeleteModel {
    /**
     * Both the entity and the table annotations reference this constant, which keeps the two
     * mappings on one table name.
     */
    public static final String TABLE_NAME = "zhsw_water_superposition_analysis_district";

    /**
     * The column definition declares this field not null, as it does the facility id, while the
     * district id may be null.
     */
    @Schema(description = "记录日期")
    @Column(columnDefinition = "datetime not null comment '记录日期'")
    private Date recordDate;

    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    private String districtId;

    @Schema(description = "站点id(基础设施id)")
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    private String facilityId;

    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    /**
     * The column definition declares sixteen digits with two after the decimal point; the Java
     * Double itself is not rounded here.
     */
    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

    /**
     * Copies only the five fields declared here and leaves inherited state unset. The Date
     * instance is shared with the source rather than cloned, so mutating one changes the other. A
     * null argument throws NullPointerException.
     */
    public WaterSuperpositionAnalysisDistrict(WaterSuperpositionAnalysisDistrict r) {
        this.recordDate = r.getRecordDate();
        this.districtId = r.getDistrictId();
        this.facilityId = r.getFacilityId();
        this.districtWaterIn = r.getDistrictWaterIn();
        this.districtWaterOut = r.getDistrictWaterOut();
    }
}
