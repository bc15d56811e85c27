/*
 * Holds a tenant's water balance analysis settings: the number of days the balance coefficient is
 * averaged over, and an array of balance levels. Because callSuper is false, equals and hashCode
 * ignore the inherited tenant fields.
 */
package com.valdanix.zhsw.psfw.dto.waterbalanceanalysis;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.extension.handlers.JacksonTypeHandler;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.persistence.Column;

/**
 * 水平衡分析配置 DTO
 */
@ApiModel(value = "水平衡分析配置", description = "水平衡分析配置")
@Data
@EqualsAndHashCode(callSuper = false)
public class WaterBalanceAnalysisConfigDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "水平衡系数均值配置")
    @Column(columnDefinition = "int(11) comment '水平衡系数均值配置'")
    private Integer coefficientAvgDays;

    /**
     * The field is typed as fastjson's JSONArray but is mapped through the Jackson handler, so the
     * json column must hold an array.
     */
    @Column(columnDefinition = "json comment '水平衡等级配置'")
    @TableField(typeHandler = JacksonTypeHandler.class)
    private JSONArray levelJson;

}
