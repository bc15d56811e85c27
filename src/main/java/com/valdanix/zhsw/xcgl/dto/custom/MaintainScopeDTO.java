/*
 * Carries one maintenance scope record on top of the tenant base fields inherited from
 * AbstractBaseTenantDTO, and @Data generates its accessors.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class MaintainScopeDTO extends AbstractBaseTenantDTO<MaintainScopeDTO> {

    @Schema(description = "名称")
    private String name;

    /**
     * Each unit and business type is held as an id plus a separate name field, and nothing here
     * keeps the two in step.
     */
    @Schema(description = "养护单位")
    private String maintainUnitId;

    @Schema(description = "养护单位")
    private String maintainUnitName;

    @Schema(description = "管理单位")
    private String manageUnitId;

    @Schema(description = "管理单位")
    private String manageUnitName;

    @Schema(description = "业务类型")
    private String businessTypeId;

    @Schema(description = "业务类型")
    private String businessTypeName;

    @Schema(description = "启用")
    private Boolean enable;
}
