/*
 * Links one message configuration to one role by their ids, so a configuration with several roles
 * needs one instance per role.
 */
package com.valdanix.zhsw.xcgl.dto.response.message;

import com.valdanix.zhsw.xcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 〈消息DTO〉
 */
@Data
@Schema(description = "消息记录dto")
public class MessageConfigRoleRelationDTO extends BaseDTO {

    @Schema(description = "消息配置id")
    private String messageConfigId;

    @Schema(description = "角色id")
    private String roleId;
}
