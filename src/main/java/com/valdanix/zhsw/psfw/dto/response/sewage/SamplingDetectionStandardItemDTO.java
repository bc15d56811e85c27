/*
 * One item of a detection standard, linked to its standard by detectionStandardId. It has a name,
 * a unit, low and high values, an enable flag and a memo.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "检测标准的检测项")
public class SamplingDetectionStandardItemDTO extends BaseDTO {

    /**
     * This id and the name must both be non-blank when validated; the bounds and the flag may be
     * null.
     */
    @Schema(description = "检测标准id")
    @NotBlank(message = "检测标准id不为空")
    private String detectionStandardId;

    @Schema(description = "检测项名称")
    @NotBlank(message = "检测项名称不为空")
    private String name;

    @Schema(description = "检测项单位")
    private String unit;

    @Schema(description = "检测项高值")
    private Double high;

    @Schema(description = "检测项低值")
    private Double low;

    @Schema(description = "是否启用")
    private Boolean enable;

    @Schema(description = "备注")
    private String memo;

    /**
     * The range as text, kept apart from high and low; nothing in this class keeps them
     * consistent.
     */
    @Schema(description = "标准范围")
    private String express;
}
