/*
 * Describes a message configuration for a user and facility: its numeric type code, template text
 * and attached tenant roles, plus the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.xcgl.dto.response.message;

import com.valdanix.cloud.sdk.api.dto.ums.TenantRoleDTO;
import com.valdanix.zhsw.xcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 〈消息DTO〉
 */
@Data
@Schema(description = "消息记录dto")
public class MessageConfigDTO extends BaseDTO {

    @Schema(description = "用户id")
    private String userId;

    /**
     * A bare Integer code from 1 to 7 whose meanings live only in the schema text; it is null when
     * unset.
     */
    @Schema(description = "消息类型 1 数值超标 2 设备故障 3 设备离线 4 巡查任务 5 事件处置 6 许可证到期 7 抽测提醒")
    private Integer messageType;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "基础设施名称")
    private String facilityName;

    @Schema(description = "消息模板")
    private String messageTemplate;

    private List<TenantRoleDTO> roles;
}
