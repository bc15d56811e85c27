/*
 * Carries a category to save or update, with its code, name, business type code, scene and enabled
 * flag. id and tenantId have neither a description nor a constraint.
 */
package com.valdanix.zhsw.psfw.dto.request.health;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * A health category (模型配置) to save, update, enable or copy.
 */
@Data
@Schema(description = "模型配置保存")
public class CategorySaveOrUpdateDTO {

    private String id;

    private String tenantId;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "业务类型编码 CategoryBusinessTypeCodeEnum")
    private String businessTypeCode;

    @Schema(description = "场景id")
    private String sceneId;

    @Schema(description = "是否启用")
    private Boolean enable;
}
