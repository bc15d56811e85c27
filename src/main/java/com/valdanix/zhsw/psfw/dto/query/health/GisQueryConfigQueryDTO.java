/*
 * Filter for a tenant's GIS query configurations by code, name, description, operator and
 * parameter text, all held as strings.
 */
package com.valdanix.zhsw.psfw.dto.query.health;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * GIS查询配置查询
 */
@Data
public class GisQueryConfigQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "描述")
    private String des;

    @Schema(description = "运算符")
    private String operation;

    @Schema(description = "参数")
    private String param;
}
