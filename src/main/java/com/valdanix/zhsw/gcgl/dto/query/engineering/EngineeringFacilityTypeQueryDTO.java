/*
 * Filter criteria for looking up facility types by tenant, user, engineering type, name or code;
 * unlike the relation query, it does not extend BaseQuery.
 */
package com.valdanix.zhsw.gcgl.dto.query.engineering;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class EngineeringFacilityTypeQueryDTO {
    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "所属工程类型id")
    private String engineeringTypeId;

    @Schema(description = "总部设施类型名称")
    private String facilityTypeName;

    @Schema(description = "总部设施类型编码")
    private String facilityTypeCode;

    /**
     * Because the type is boxed, enable can be null as well as true or false.
     */
    @Schema(description = "是否启用 0-否 1-是")
    private Boolean enable;
}
