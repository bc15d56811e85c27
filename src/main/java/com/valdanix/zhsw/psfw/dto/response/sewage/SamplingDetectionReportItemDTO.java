/*
 * One measured value in a report, carried with the item's name, unit and low and high values.
 * BaseDTO's fields take part in equals and hashCode.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "检测报告的检测项结果")
public class SamplingDetectionReportItemDTO extends BaseDTO {

    @Schema(description = "检测报告id")
    private String detectionReportId;

    @Schema(description = "检测项id")
    @NotBlank(message = "检测项id不为空")
    private String standardItemId;

    @Schema(description = "检测值")
    @NotNull(message = "检测值不为空")
    private Double detectionValue;

    @Schema(description = "检测项名称")
    private String name;

    @Schema(description = "检测项单位")
    private String unit;

    @Schema(description = "检测项高值")
    private Double high;

    @Schema(description = "检测项低值")
    private Double low;
}
