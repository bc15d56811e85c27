/*
 * Carries the filters for an annual key-task query (water company and year) plus export settings.
 * Lombok generates the accessors, and equality also covers the fields inherited from the parent
 * query.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AnnualKeyTasksQueryDTO extends com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BaseQuery {

    private String tenantId;
    private String userId;

    @Schema(description = "水司id")
    private String waterCompanyId;

    /**
     * Jackson ignores this field, so a request body cannot supply it. It is filled only by code
     * that calls the setter.
     */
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
}
