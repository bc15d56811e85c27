/*
 * One node of an OA menu tree. The children list holds nested nodes of the same type, so the tree
 * can be any depth, while parentId and topParentId also link nodes by id.
 */
package com.valdanix.zhsw.third.dto.response.oa;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * oa菜单（目录A / 菜单M / 主功能C / 功能F）
 */
@Data
@Schema(description = "oa菜单")
public class MenuDTO {

    @Schema(description = "菜单id")
    private String menuId;
    @Schema(description = "上级菜单id，顶级为0")
    private String parentId;
    @Schema(description = "所属顶级目录id")
    private String topParentId;
    @Schema(description = "菜单名称")
    private String menuName;
    @Schema(description = "菜单编码")
    private String menuCode;
    @Schema(description = "菜单路径")
    private String menuPath;
    @Schema(description = "菜单类型 A/M/C/F")
    private String menuType;
    /**
     * menuNo is a String, so comparing it as text is lexical: "10" sorts before "9".
     */
    @Schema(description = "排序号")
    private String menuNo;
    @Schema(description = "子节点")
    private List<MenuDTO> children;
}
