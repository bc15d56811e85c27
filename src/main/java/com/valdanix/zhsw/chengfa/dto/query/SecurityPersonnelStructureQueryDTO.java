package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 安全管理文档查询实体
 */
@Data
public class SecurityPersonnelStructureQueryDTO extends BaseQuery {

    /**
     * 安全管理文档类型
     */
    @Schema(description = "类型")
    private String type;

    /**
     * 组织名称
     */
    @Schema(description = "组织名称")
    private String managementName;

    /**
     * 组织ids
     */
    @Schema(description = "组织ids")
    private String managementIds;

    /**
     * 安全角色
     */
    @Schema(description = "安全角色")
    private Integer safeRole;

    /**
     * 安全员
     */
    @Schema(description = "安全员")
    private String safeUserName;

    /**
     * 安全员ids
     */
    @Schema(description = "安全员ids")
    private String safeUserIds;

    /**
     * 导出名称
     */
    @Schema(description = "导出名称")
    private String fileName;

    /**
     * id
     */
    @Schema(description = "id")
    private String ids;

    /**
     * 集团id
     */
    @JsonIgnore
    private String waterCompanyIds;


}
