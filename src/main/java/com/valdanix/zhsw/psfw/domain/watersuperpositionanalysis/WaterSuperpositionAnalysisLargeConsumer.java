/*
 * Holds one large-consumer water reading for a district and facility, split into charged and
 * non-charged volumes, and mapped to one table through both JPA and MyBatis-Plus. Lombok supplies
 * accessors, a builder and constructors over the five own fields. Equality ignores inherited base
 * fields, so a copy made with the constructor below equals its source.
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
 * 水叠加分析-大用户水量
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Entity(name = WaterSuperpositionAnalysisLargeConsumer.TABLE_NAME)
@EqualsAndHashCode(callSuper = false)
@TableName(value = WaterSuperpositionAnalysisLargeConsumer.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "水叠加分析-大用户水量", description = "水叠加分析-大用户水量")
public class WaterSuperpositionAnalysisLargeConsumer extends AbstractBaseDeleteModel {

    /**
     * Both the Entity and TableName annotations use this constant, so the two mappings target one
     * table.
     */
    public static final String TABLE_NAME = "zhsw_water_superposition_analysis_large_consumer";

    /**
     * Unlike the monthly district record, the date is a full datetime, and the column rejects
     * null.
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

    @Schema(description = "大用户水量-收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-收费水量'")
    private Double largeConsumerChargeWater;

    @Schema(description = "大用户水量-非收费水量:片区下大用户绑定设施的设备因子数值")
    @Column(columnDefinition = "double(16,2) comment '大用户水量-非收费水量'")
    private Double largeConsumerNoChargeWater;

    /**
     * Copies the own fields of another record; inherited base fields are not copied.
     */
    public WaterSuperpositionAnalysisLargeConsumer(WaterSuperpositionAnalysisLargeConsumer r) {
        // Goes through the setters rather than direct field writes; a null source throws
        // NullPointerException at the first getter call.
        setRecordDate(r.getRecordDate());
        setDistrictId(r.getDistrictId());
        setFacilityId(r.getFacilityId());
        setLargeConsumerChargeWater(r.getLargeConsumerChargeWater());
        setLargeConsumerNoChargeWater(r.getLargeConsumerNoChargeWater());
    }
}
