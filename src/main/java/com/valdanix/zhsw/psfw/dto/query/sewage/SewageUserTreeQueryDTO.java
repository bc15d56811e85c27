/*
 * Holds the tenant, name, division and industry filters for a tree query, with Lombok-generated
 * accessors.
 */
package com.valdanix.zhsw.psfw.dto.query.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 排水户DTO
 *
 */
@Data
@Schema(description= "排水户树查询dto")
public class SewageUserTreeQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "行政区划id")
    private String divisionId;

    /**
     * Typed as a String here, while the page query uses an Integer industryCategory.
     */
    @Schema(description = "行业类别")
    private String industryId;
}
