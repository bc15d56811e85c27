/*
 * Carries the end date, industry category and tenant id of a license request, each required by
 * Bean Validation.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(description = "证件请求dto")
public class LicenseRequestDTO {
    /**
     * The date is kept as text: any non-blank value passes, and no format is checked here.
     */
    @Schema(description = "结束时间")
    @NotBlank(message = "结束时间不可为空")
    private String endDate;
    @Schema(description = "行业枚举")
    @NotNull(message = "行业枚举不可为空")
    private Integer category;
    @Schema(description = "租户ID")
    @NotBlank(message = "租户ID不可为空")
    private String tenantId;
}
