/*
 * Holds the fields submitted to save one patrol check item: its group, content, data source,
 * optional related factor, abnormal settings, options and attachment flags. The validation
 * annotations apply only when a caller validates the object, and Lombok generates the accessors.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * The generated equals and hashCode compare every field, including the options list.
 */
@Data
public class PatrolStandardSaveDTO {

    /**
     * Has no constraints, so it may be null or blank.
     */
    private String id;

    private String tenantId;

    /**
     * 分组ID
     */
    @Schema(description = "分组ID")
    @NotBlank
    private String groupId;

    /**
     * 检查内容
     */
    @Schema(description = "检查内容")
    @NotBlank
    @Size(max = 15)
    private String content;

    /**
     * 数据来源
     */
    @Schema(description = "数据来源")
    @NotBlank
    @Size(max = 50)
    private String dataSource;

    /**
     * 关联因子ID
     */
    @Schema(description = "关联因子ID")
    private String relatedFactorId;

    /**
     * 关联因子
     */
    @Schema(description = "关联因子")
    private String relatedFactor;

    /**
     * 排序号
     */
    @Schema(description = "排序号")
    private Integer orderIndex;

    /**
     * 启用状态
     */
    @Schema(description = "启用状态")
    @NotNull
    private Boolean state;

    /**
     * Required like groupId, but unlike content and dataSource it has no length limit.
     */
    @Schema(description = "编码")
    @NotBlank
    private String code;

    @Schema(description = "字段类型")
    private String fieldType;

    @Schema(description = "正异常模式开关")
    private Boolean enableAbnormalModel;

    @Schema(description = "异常类型ID")
    private String abnormalTypeId;

    /**
     * 检查内容选项列表
     */
    @Schema(description = "检查内容选项列表")
    private List<PatrolStandardOptionSaveUpdateDTO> options;


    /**
     * Each show flag pairs with the required flag below it, and both share one label. Nothing here
     * ties required to show, and all six flags may be null.
     */
    @Schema(description = "备注")
    private Boolean showRemarks;

    @Schema(description = "备注")
    private Boolean requiredRemarks;

    @Schema(description = "照片")
    private Boolean showPhotos;

    @Schema(description = "照片")
    private Boolean requiredPhotos;

    @Schema(description = "视频")
    private Boolean showVideos;

    @Schema(description = "视频")
    private Boolean requiredVideos;

}
