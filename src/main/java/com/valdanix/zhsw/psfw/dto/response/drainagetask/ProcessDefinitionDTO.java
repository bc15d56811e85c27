/*
 * Describes a workflow definition for a business module: who may apply, which roles handle it, the
 * current version, and the flow itself, both as raw JSON text and as a structured chain list.
 * Lombok supplies the accessors, and equals and hashCode ignore the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.persistence.Column;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@Schema(description = "流程定义")
public class ProcessDefinitionDTO extends BaseDTO {

    @Schema(description = "业务模块code ServiceModuleEnum")
    private String serviceModuleCode;

    @Schema(description = "业务模块 ServiceModuleEnum")
    private String serviceModule;

    @Schema(description = "申请人员id")
    @Column(columnDefinition = " text null")
    private String staffIds;

    @Schema(description = "申请人员")
    @Column(columnDefinition = " text null")
    private String staffNames;

    @Schema(description = "处理角色id")
    @Column(columnDefinition = " text null")
    private String roleIds;

    @Schema(description = "申请角色")
    @Column(columnDefinition = " text null")
    private String roleNames;

    @Schema(description = "流程Json信息")
    @Column(columnDefinition = " text null")
    private String processJson;

    @Schema(description = "当前版本id")
    private String versionId;

    /**
     * Structured form of processJson. Nothing in this class converts between the two, so whoever
     * builds it fills each one separately.
     */
    @Schema(description = "流程Json信息(结构体)")
    private List<ProcessChainDTO> chainList;

}
