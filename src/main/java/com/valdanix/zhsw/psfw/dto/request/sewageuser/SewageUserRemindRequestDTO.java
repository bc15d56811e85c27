/*
 * Carries a sewage-user reminder request: an optional user type code, a required tenant ID and a
 * reminder time type; Lombok adds accessors, both constructors and a builder.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(description = "排水户提醒请求dto")
public class SewageUserRemindRequestDTO {

    @Schema(description = "排水户类型 0重点企业 1餐饮 2美容美发 3洗浴 4旅馆 5洗衣 6洗车")
    private Integer type;

    @Schema(description = "租户ID")
    @NotBlank(message = "租户ID不可为空")
    private String tenantId;

    @Schema(description = "提醒时间类型")
    private Integer timeType;
}
