/*
 * Filter for data of a tenant and user, by a list of facility type codes, one text matched against
 * code or name, and a list of area ids.
 */
package com.valdanix.zhsw.psfw.dto.query.jcss;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class JcssDataQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "设施类别编码")
    private List<String> facilityTypeCodes;

    @Schema(description = "编码或名称")
    private String codeOrNameLike;

    @Schema(description = "片区id")
    private List<String> areaIds;
}
