/*
 * Carries one patrol inspection standard as a response object: its config and group, the checked
 * content, data-source and related-factor id/name pairs, ordering, enabled state, field type,
 * abnormal-mode settings, nested abnormal details and options, and show/required flags for
 * remarks, photos and videos. Lombok generates the accessors, while putFieldType sets the field
 * type key and its display name together from one enum.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import cn.hutool.core.util.ObjectUtil;

import com.valdanix.zhsw.xcgl.enums.patrol.FieldTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class PatrolStandardDTO {

    private String id;

    private String tenantId;

    @Schema(description = "配置Id")
    private String configId;

    @Schema(description = "配置名称")
    private String configName;

    @Schema(description = "分组ID")
    private String groupId;

    @Schema(description = "检查内容")
    private String content;

    @Schema(description = "数据来源")
    private String dataSource;

    @Schema(description = "数据来源")
    private String dataSourceName;

    @Schema(description = "关联因子ID")
    private String relatedFactorId;

    @Schema(description = "关联因子")
    private String relatedFactor;

    @Schema(description = "排序号")
    private Integer orderIndex;

    @Schema(description = "启用状态")
    private Boolean state;

    /**
     * When a validator runs, this must be non-null and contain at least one non-whitespace
     * character.
     */
    @Schema(description = "编码")
    @NotBlank
    private String code;

    /**
     * Holds the enum key, while fieldTypeName holds its value, so setting both through
     * putFieldType keeps them matched.
     */
    @Schema(description = "字段类型")
    private String fieldType;

    @Schema(description = "字段类型")
    private String fieldTypeName;

    @Schema(description = "正异常模式开关")
    private Boolean enableAbnormalModel;

    @Schema(description = "异常类型ID")
    private String abnormalTypeId;

    @Schema(description = "异常类型")
    private String abnormalTypeName;

    @Schema(description = "检查异常明细")
    private List<PatrolAbnormalDetailDTO> abnormalDetails;

    @Schema(description = "检查内容选项列表")
    private List<PatrolStandardOptionDTO> options;

    /**
     * These flags are Boolean wrappers, so each can be null as well as true or false.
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

    /**
     * A null argument leaves both fields unchanged rather than clearing them.
     */
    public void putFieldType(FieldTypeEnum fieldTypeEnum) {
        if (ObjectUtil.isNotNull(fieldTypeEnum)) {
            this.fieldType = fieldTypeEnum.getKey();
            this.fieldTypeName = fieldTypeEnum.getValue();
        }
    }
}
