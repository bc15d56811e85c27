/*
 * Filter for the display configuration entries of a tenant and user, by configuration type code
 * and code.
 */
package com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 系统展示配置查询
 */
@Data
public class SystemShowConfigQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "配置类型编码")
    private String typeCode;

    @Schema(description = "编码")
    private String code;
}
