/*
 * Paging base where current counts from 1. The defaults are field initializers, so they hold only
 * while nothing sets the fields.
 */
package com.valdanix.zhsw.znfx.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 分页查询基类：未传时第 1 页、每页 20 条
 */
@Data
public class BaseQuery implements Serializable {

    @Schema(description = "大小")
    private Integer size = 20;

    @Schema(description = "页数")
    private Integer current = 1;
}
