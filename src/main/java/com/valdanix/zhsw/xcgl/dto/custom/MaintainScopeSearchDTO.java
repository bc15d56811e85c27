/*
 * Holds the filter values for a maintenance scope search, several of them as sets so that one
 * request can match many units or business types; Lombok's @Data generates its accessors.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class MaintainScopeSearchDTO {
    @Schema(description ="租户Id")
    private String tenantId;

    @Schema(description ="名称")
    private String name;

    @Schema(description ="养护单位")
    private Set<String> maintainUnitIds;

    @Schema(description ="管理单位")
    private Set<String> manageUnitIds;

    @Schema(description ="业务类型")
    private Set<String> businessTypeIds;

    @Schema(description ="业务类型Codes")
    private Set<String> businessTypeCodes;

    /**
     * Its schema label marks this as an exact name match, kept apart from the name field above.
     */
    @Schema(description ="名称-精确匹配")
    private String nameEq;

    /**
     * Boxed Boolean, so it can be left null, which a primitive could not be.
     */
    @Schema(description = "是否启用")
    private Boolean enable;
}
