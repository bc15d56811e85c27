/*
 * A detection standard is just a name added to BaseDTO. The name must be non-blank when Bean
 * Validation runs.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "检测标准")
public class SamplingDetectionStandardDTO extends BaseDTO {

    @Schema(description = "检测标准名称")
    @NotBlank(message = "检测标准名称不为空")
    private String name;
}
