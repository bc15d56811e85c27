package com.valdanix.zhsw.psfw.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Search base with page (from 0), rows, sort field and order (ASC/DESC), as PageUtil reads it.
 */
@Data
public class BaseSearchDTO {

    @Schema(description = "租户ID")
    private String tenantId;

    /**
     * page counts from 0, so page 2 with rows 10 starts at the 21st record.
     */
    @Schema(description = "页码，从0开始")
    private Integer page;

    @Schema(description = "每页条数")
    private Integer rows;

    @Schema(description = "排序字段")
    private String sort;

    @Schema(description = "排序方式 ASC/DESC")
    private String order;
}
