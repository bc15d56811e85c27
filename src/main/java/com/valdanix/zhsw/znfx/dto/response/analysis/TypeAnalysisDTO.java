/*
 * Response holding three Integer analysis results; being boxed, each stays null until set, and
 * @Data generates the accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 去向分析返回dto
 *
 */
@Data
@Schema(description = "去向分析返回dto")
public class TypeAnalysisDTO {

    @Schema(description = "淤堵")
    private Integer riskPooling;

    @Schema(description = "入流入渗")
    private Integer infiltration;

    @Schema(description = "管点管线类型")
    private Integer rainHybridJunction;

}
