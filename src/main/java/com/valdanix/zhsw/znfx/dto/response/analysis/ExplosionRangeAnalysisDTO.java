/*
 * Lombok-backed response for a pipe-burst range analysis. It describes one pressure point by name,
 * point code, pressure drop, live pressure and 30-day average, and nests a list of affected pipe
 * line entries.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "爆管范围分析DTO")
public class ExplosionRangeAnalysisDTO {

    @Schema(description = "压力点")
    private String name;

    @Schema(description = "供水管点编码")
    private String pointCode;

    /**
     * Pressure figures are held as strings, so any rounding or formatting is fixed by whoever
     * fills them.
     */
    @Schema(description = "压降（MPa）")
    private String pressureDrop;

    @Schema(description = "实时值（MPa）")
    private String pressure;

    @Schema(description = "30天压力均值")
    private String avgPressure;

    @Schema(description = "管线列表")
    private List<ExplosionRangeAnalysisLineDTO> lines;

}
