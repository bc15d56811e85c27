/*
 * Holds a daily summary of district water volume per facility, with the same fields as the
 * per-reading entity but storing the day as a string instead of a timestamp. It maps to its own
 * table through JPA and MyBatis-Plus annotations. Lombok supplies accessors, a builder and
 * constructors, and equality covers only the five declared fields.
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

/**
 * <p>Title:  WaterSuperpositionAnalysisDistrictDay.java </p>
 * <p>Description: 水叠加分析-区域水量-日汇总</p>
 */

@ToString
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@Builder
@Entity(name = WaterSuperpositionAnalysisDistrictDay.TABLE_NAME)
@TableName(value = WaterSuperpositionAnalysisDistrictDay.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "水叠加分析-区域水量-日汇总", description = "水叠加分析-区域水量-日汇总")
public class WaterSuperpositionAnalysisDistrictDay extends AbstractBaseDeleteModel {
    /**
     * This table is separate from the per-reading table, so daily summaries are stored apart from
     * individual readings.
     */
    public static final String TABLE_NAME = "zhsw_water_superposition_analysis_district_day";

    /**
     * Stored as text of up to fifty characters rather than a datetime; nothing here checks the
     * format of the day string.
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

    @Schema(description = "区域水量-进水表:片区下进水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-进水表'")
    private Double districtWaterIn;

    /**
     * Like the inflow column, its definition declares two decimal places, and the column may be
     * null.
     */
    @Schema(description = "区域水量-出水表:片区下出水表绑定的因子数值")
    @Column(columnDefinition = "double(16,2) comment '区域水量-出水表'")
    private Double districtWaterOut;

    /**
     * Copies only the five fields declared here and leaves inherited state unset. Every copied
     * value is an immutable String or Double, so the copy does not share mutable state with the
     * source. A null argument throws NullPointerException.
     */
    public WaterSuperpositionAnalysisDistrictDay(WaterSuperpositionAnalysisDistrictDay r) {
        this.recordDate = r.getRecordDate();
        this.districtId = r.getDistrictId();
        this.facilityId = r.getFacilityId();
        this.districtWaterIn = r.getDistrictWaterIn();
        this.districtWaterOut = r.getDistrictWaterOut();
    }
}
