/*
 * Maps one daily water balance record per district onto the zhsw_water_balance_analysis table, for
 * both JPA schema generation and MyBatis-Plus queries. Lombok generates the accessors, the builder
 * and both constructors. Because equals and hashCode skip the inherited fields, two records with
 * identical values here but different base-model fields compare equal.
 */
package com.valdanix.zhsw.psfw.domain.waterbalanceanalysis;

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
 * 
 * @描述 水平衡分析
 */
@Entity(name = WaterBalanceAnalysis.TABLE_NAME)
@TableName(value = WaterBalanceAnalysis.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "水平衡分析", description = "水平衡分析")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class WaterBalanceAnalysis extends AbstractBaseDeleteModel
{
    public static final String TABLE_NAME = "zhsw_water_balance_analysis";

    /**
     * A SQL date column holds no time of day, and not null makes every row carry a date.
     */
    @Schema(description = "记录日期")
    @Column(columnDefinition = "date not null comment '记录日期'")
    private Date recordDate;
    
    /**
     * The Integer can be null and the column is nullable, so a missing value is allowed alongside
     * 0 and 1.
     */
    @Schema(description = "是否晴天 0否 1是")
    @Column(columnDefinition = "int(11) comment '是否晴天 0否 1是'")
    private Integer clearWeatherStatus;

    @Schema(description = "分区id")
    @Column(columnDefinition = "varchar(255) not null comment '分区id'")
    private String districtId;

    /**
     * Unlike the other measures, rainfall is kept as free text in a varchar column rather than as
     * a number.
     */
    @Schema(description = "雨量")
    @Column(columnDefinition = "varchar(255) comment '雨量'")
    private String rainfall;
    
    /**
     * Each double(16,2) column keeps two decimal places, so a value such as 1.234 is stored as
     * 1.23.
     */
    @Schema(description = "供水量")
    @Column(columnDefinition = "double(16,2)  comment '供水量'")
    private Double waterSupply;

    @Schema(description = "排水量")
    @Column(columnDefinition = "double(16,2)  comment '排水量'")
    private Double displacement;

    @Schema(description = "水平衡系数")
    @Column(columnDefinition = "double(16,2)  comment '水平衡系数'")
    private Double coefficient;

    @Schema(description = "晴天水平衡系数均值")
    @Column(columnDefinition = "double(16,2)  comment '晴天水平衡系数均值'")
    private Double clearWeatherCoefficientAvg;

    @Schema(description = "较均值差异")
    @Column(columnDefinition = "double(16,2)  comment '较均值差异'")
    private Double avgDiscrepancy;

    /**
     * The status label and its display color are separate strings, and nothing here keeps them in
     * step.
     */
    @Schema(description = "水平衡状态")
    @Column(columnDefinition = "varchar(255)  comment '水平衡状态'")
    private String statusValue;

    @Schema(description = "水平衡状态颜色")
    @Column(columnDefinition = "varchar(255)  comment '水平衡状态颜色'")
    private String statusColor;

}
