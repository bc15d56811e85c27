/*
 * Response payload for one user-owned menu group, nesting its ordered menu entries, with Lombok
 * accessors and equality that includes base fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class UserFunctionDTO  extends BaseDTO{

    @Schema(description = "名称")
    private String groupName;

    @Schema(description = "用户id")
    private String userId;

    /**
     * Nested entries, each pointing back to its group by id.
     */
    @Schema(description = "子菜单")
    private List<UserFunctionMenuDTO> userFunctionMenuList;

    @Schema(description = "排序")
    private Integer orderIndex;

    /**
     * Defaults to false, so a new instance or incoming JSON without this field reads false, not
     * null.
     */
    @Schema(description = "是否删除")
    private Boolean beenDeleted = Boolean.FALSE;

}
