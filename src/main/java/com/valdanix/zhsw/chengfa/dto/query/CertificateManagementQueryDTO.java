/*
 * Carries the filter and export parameters for a certificate management query on top of the
 * inherited BaseQuery fields. The JSON-ignored waterCompanyIds can only be filled through its
 * setter.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Without callSuper, the generated equals and hashCode compare only the fields declared here.
 */
@Data
public class CertificateManagementQueryDTO extends BaseQuery {

    @Schema(description = "类型")
    private String type;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "组织名称")
    private String managementName;

    @Schema(description = "组织ids")
    private String managementIds;

    @Schema(description = "关键字id 查询组织或者水司")
    private String keyIds;

    /**
     * Kept as a plain string and not parsed here.
     */
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;

    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "id")
    private String ids;


    /**
     * 所在组织可见水司
     */
    @JsonIgnore
    private String waterCompanyIds;
}
