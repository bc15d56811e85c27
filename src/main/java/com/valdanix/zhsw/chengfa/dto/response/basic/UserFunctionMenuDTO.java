/*
 * Response payload for one menu entry inside a user's group, recording its position, target menu
 * and display settings.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description="详情dto")
public class UserFunctionMenuDTO extends BaseDTO {


    @Schema(description="分组id")
    private String groupId;

    @Schema(description="排序")
    private Integer orderIndex;

    @Schema(description="菜单id")
    private String menuId;

    @Schema(description="菜单name")
    private String menuName;

    /**
     * Kept as an unparsed string, so the server never checks its structure.
     */
    @Schema(description="颜色 图标等前端自定义格式")
    private String jsonText;

    /**
     * Starts as false rather than null when the field is left unset.
     */
    @Schema(description="是否删除")
    private Boolean beenDeleted = Boolean.FALSE;
}
