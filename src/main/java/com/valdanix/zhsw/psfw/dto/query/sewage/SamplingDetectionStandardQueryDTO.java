/*
 * Filter for listing detection standards by a name fragment within a tenant; both fields may be
 * null.
 */
package com.valdanix.zhsw.psfw.dto.query.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "检测标准查询")
public class SamplingDetectionStandardQueryDTO {

    @Schema(description = "检测标准名称模糊")
    private String name;

    @Schema(description = "租户id")
    private String tenantId;
}
