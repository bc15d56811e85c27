/*
 * Filter for level configurations by code, name, enable flag, scene and business type. enable is a
 * Boolean, so null is distinct from false.
 */
package com.valdanix.zhsw.psfw.dto.query.health;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 等级配置查询
 */
@Data
public class LevelConfigQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "是否启用")
    private Boolean enable;

    @Schema(description = "场景id")
    private String sceneId;

    @Schema(description = "业务类型编码")
    private String businessTypeCode;
}
