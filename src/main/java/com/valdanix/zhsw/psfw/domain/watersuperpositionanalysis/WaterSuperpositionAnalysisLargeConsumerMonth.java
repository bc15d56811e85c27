/*
 * Entity for one monthly summary row of large-consumer water volume per district and facility,
 * with charged and non-charged volumes kept apart. It has the same columns as the daily summary,
 * but its record date holds a month. JPA and MyBatis-Plus both map it through the single
 * table-name constant. Lombok generates the accessors, builder and constructors, and equality
 * ignores superclass fields. The hand-written copy constructor carries only the fields declared in
 * this class.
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

/**
* <p>
    * 水叠加分析-大用户水量-月汇总
    * </p>
*/
@Data
@Entity(name = WaterSuperpositionAnalysisLargeConsumerMonth.TABLE_NAME)
@TableName(value = WaterSuperpositionAnalysisLargeConsumerMonth.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "水叠加分析-大用户水量-月汇总", description = "水叠加分析-大用户水量-月汇总")
@EqualsAndHashCode(callSuper=false)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class WaterSuperpositionAnalysisLargeConsumerMonth extends AbstractBaseDeleteModel {

    /**
     * Both mapping annotations refer to this name, so one edit keeps the JPA and MyBatis-Plus
     * tables in step.
     */
    public static final String TABLE_NAME = "zhsw_water_superposition_analysis_large_consumer_month";

    /**
     * 记录日期
     */
    @Column(columnDefinition = "varchar(50) not null comment '记录日期'")
    @Schema(description = "记录日期-月")
    private String recordDate;

    /**
     * 分区id
     */
    @Column(columnDefinition = "varchar(255) comment '分区id'")
    @Schema(description = "分区id")
    private String districtId;
    /**
     * 站点id
     */
    @Column(columnDefinition = "varchar(255) not null comment '站点id'")
    @Schema(description = "站点id(基础设施id)")
    private String facilityId;
    /**
     * 大用户水量-收费水量
     */
    @Column(columnDefinition = "double(16,2) comment '大用户水量-收费水量'")
    @Schema(description = "大用户水量-收费水量:片区下大用户绑定设施的设备因子数值")
    private Double largeConsumerChargeWater;
    /**
     * 大用户水量-非收费水量
     */
    @Column(columnDefinition = "double(16,2) comment '大用户水量-非收费水量'")
    @Schema(description = "大用户水量-非收费水量:片区下大用户绑定设施的设备因子数值")
    private Double largeConsumerNoChargeWater;

    /**
     * Copies the five declared fields through setters, leaving inherited fields as the base
     * constructor sets them. Passing null fails at the first getter.
     */
    public WaterSuperpositionAnalysisLargeConsumerMonth(WaterSuperpositionAnalysisLargeConsumerMonth model) {
        this.setRecordDate(model.getRecordDate());
        this.setDistrictId(model.getDistrictId());
        this.setFacilityId(model.getFacilityId());
        // These volumes may be null, and double(16,2) rounds stored values to two decimals.
        this.setLargeConsumerChargeWater(model.getLargeConsumerChargeWater());
        this.setLargeConsumerNoChargeWater(model.getLargeConsumerNoChargeWater());
    }
}
