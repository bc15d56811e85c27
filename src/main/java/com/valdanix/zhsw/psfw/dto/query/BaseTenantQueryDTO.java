/*
 * Tenant- and user-scoped filter by a single id, an id to exclude, or a list of ids.
 */
package com.valdanix.zhsw.psfw.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class BaseTenantQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "主键")
    private String id;

    @Schema(description = "主键-不等于")
    private String idNeq;

    @Schema(description = "主键集合")
    private List<String> idList;
}
