/*
 * Paging base that starts at page 1 with 20 rows unless the request sets other values.
 */
package com.valdanix.zhsw.psfw.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 分页查询基类
 */
@Data
public class BaseQuery {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    /**
     * A field default survives only when the request omits the field. An explicit null overwrites
     * it.
     */
    @Schema(description = "大小")
    private Integer size = 20;

    @Schema(description = "页数")
    private Integer current = 1;
}
