/*
 * A nested pipe line entry for the burst range result, giving the line's code, age, material,
 * burial depth and distance to an exhaust valve.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "爆管范围分析管线DTO")
public class ExplosionRangeAnalysisLineDTO {

    @Schema(description = "管线编码")
    private String lineCode;

    @Schema(description = "管龄")
    private String lineAge;

    @Schema(description = "管材")
    private String lineTexture;

    /**
     * A boxed Double and the only numeric field, so it stays null when depth is unknown.
     */
    @Schema(description = "埋深（m）")
    private Double lineDeep;

    @Schema(description = "排气阀距离（m）")
    private String valveDistance;


}
