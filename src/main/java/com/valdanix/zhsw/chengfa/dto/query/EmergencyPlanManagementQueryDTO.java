/*
 * Carries the name, company and export settings for querying emergency plans, on top of the fields
 * inherited from this package's BaseQuery; Lombok's generated equals and hashCode include those
 * inherited fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 应急预案管理查询
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class EmergencyPlanManagementQueryDTO extends BaseQuery {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "导出字段")
    private String columnJson;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    /**
     * Jackson ignores this field, so a JSON request body cannot set it; only a setter call fills
     * it.
     */
    @JsonIgnore
    private String waterCompanyIds;
}
