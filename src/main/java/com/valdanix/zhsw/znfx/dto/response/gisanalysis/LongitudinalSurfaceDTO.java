/*
 * Pairs one pipe segment with its start and end points for a longitudinal profile; Lombok adds
 * public accessors to these package-private fields.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class LongitudinalSurfaceDTO {

    @Schema(description = "管道")
    LineLongitudinalDTO line;

    @Schema(description = "起点")
    PointLongitudinalDTO startPoint;

    @Schema(description = "起点")
    PointLongitudinalDTO endPoint;
}
