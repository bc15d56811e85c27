/*
 * Holds the same filter and export fields as the key-task query, here for annual production plans.
 * It adds a flag that is hidden from JSON and defaults to true. Equality also covers the inherited
 * query fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AnnualProductionPlanQueryDTO extends com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery {
    private String tenantId;
    private String userId;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @JsonIgnore
    private String waterCompanyIds;

    @Schema(description = "年份")
    private String year;

    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "导出字段")
    private String columnJson;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    /**
     * Starts as true and is ignored by Jackson, so a request body cannot turn it off. Only a
     * setter call can change it, and that call may also set it to null.
     */
    @JsonIgnore
    private Boolean needFilterPermission = true;
}
