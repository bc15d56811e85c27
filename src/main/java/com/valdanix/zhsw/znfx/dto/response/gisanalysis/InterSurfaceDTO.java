/*
 * Pairs a list of pipe entries with a list of Double spacing values between pipes.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class InterSurfaceDTO {
    @Schema(description = "管道列表")
    List<LineCrossDTO> lines;

    @Schema(description = "管道间距列表")
    List<Double> spacing;
}
