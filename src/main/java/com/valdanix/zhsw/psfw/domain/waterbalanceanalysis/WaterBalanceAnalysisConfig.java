/*
 * Holds the water balance analysis settings in the zhsw_water_balance_analysis_config table,
 * mapped for both JPA and MyBatis-Plus.
 */
package com.valdanix.zhsw.psfw.domain.waterbalanceanalysis;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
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
 * 
 * @描述 水平衡分析配置
 */
@Entity(name = WaterBalanceAnalysisConfig.TABLE_NAME)
@TableName(value = WaterBalanceAnalysisConfig.TABLE_NAME, autoResultMap = true)
@ApiModel(value = "水平衡分析配置", description = "水平衡分析配置")
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class WaterBalanceAnalysisConfig extends AbstractBaseDeleteModel
{
    public static final String TABLE_NAME = "zhsw_water_balance_analysis_config";

    @Schema(description = "水平衡系数均值配置")
    @Column(columnDefinition = "int(11) comment '水平衡系数均值配置'")
    private Integer coefficientAvgDays;

    @Column(columnDefinition = "json comment '水平衡等级配置'")
    @TableField(typeHandler = JacksonTypeHandler.class)
    private JSONArray levelJson;
}
