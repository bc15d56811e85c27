/*
 * Carries the filters for listing the detection items of one detection standard, by name fragment,
 * enabled flag, tenant and user.
 */
package com.valdanix.zhsw.psfw.dto.query.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
@Schema(description = "检测项查询")
public class SamplingDetectionStandardItermQueryDTO {

    @Schema(description = "检测标准id")
    @NotBlank(message = "检测标准id不为空")
    private String detectionStandardId;

    @Schema(description = "检测项名称模糊")
    private String name;

    @Schema(description = "是否启用")
    private Boolean enable;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "用户id")
    private String userId;
}
