/*
 * Selects pipelines for a longitudinal profile by network type and pipeline codes.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class LongitudinalSurfaceReqDTO {
    @Schema(description = "1 污水 2 供水")
    @NotNull(message = "管网类型不为空 1 污水 2 供水")
    @Min(1)
    @Max(2)
    Integer lineType;
    @Schema(description = "管线编码")
    @NotEmpty(message = "管线编码不为空")
    List<String> codes;

    private String tenantId;

}
