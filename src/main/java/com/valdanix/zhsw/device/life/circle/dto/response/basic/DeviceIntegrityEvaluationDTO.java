/*
 * Response item for one device integrity evaluation entry: technique segment code and name,
 * technique, device model, item type with its display name, intact standard, evaluation method,
 * score and sort order. Score is held as text rather than a number.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * equals and hashCode also compare the fields inherited from BaseDTO, so two items with identical
 * local fields but different base values are not equal.
 */
@Schema(description = "详情dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceIntegrityEvaluationDTO extends BaseDTO {

    /**
     * 工艺段编码
     */
    @Schema(description = "工艺段编码")
    private String techniqueUmsCode;

    /**
     * 工艺段名称
     */
    @Schema(description = "工艺段名称")
    private String techniqueUmsName;


    /**
     * 工艺
     */
    @Schema(description = "工艺")
    private String technique;

    /**
     * 设备型号
     */
    @Schema(description = "设备型号")
    private String deviceModels;

    /**
     * 类别 1主要项目  2次要项目
     */
    @Schema(description = "类别 1主要项目 2次要项目")
    private Integer type;

    /**
     * 类别 1主要项目  2次要项目
     */
    @Schema(description = "类别 1主要项目 2次要项目")
    private String typeName;


    /**
     * 完好标准
     */
    @Schema(description = "完好标准")
    private String intactStandard;

    /**
     * 评价方法
     */
    @Schema(description = "评价方法")
    private String evaluationMethod;

    /**
     * 得分
     */
    @Schema(description = "得分")
    private String score;

    /**
     * 排序
     */
    @Schema(description = "排序")
    private Integer sort;


}
