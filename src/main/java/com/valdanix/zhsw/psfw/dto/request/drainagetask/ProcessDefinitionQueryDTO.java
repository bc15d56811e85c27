/*
 * Carries the filters for querying process definitions by module code and by partial applicant or
 * role name; equality uses callSuper false, so the inherited tenant query fields are ignored when
 * comparing.
 */
package com.valdanix.zhsw.psfw.dto.request.drainagetask;

import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
@Schema(description = "流程定义查询条件")
public class ProcessDefinitionQueryDTO extends BaseTenantQueryDTO {
    @Schema(description = "业务模块code ServiceModuleEnum")
    private String serviceModuleCode;

    @Schema(description = "申请人员")
    private String staffNameLike;

    @Schema(description = "申请角色")
    private String roleNameLike;

}
