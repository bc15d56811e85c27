/*
 * Groups the manholes and pipe lines linked to an abnormality source, using Sets so duplicates
 * collapse by the element types' equality.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;

@Data
public class AbnormalitySourceDTO {

    @Schema(description = "窨井对象集合")
    Set<WaterPoint> points;

    @Schema(description = "管线对象集合")
    Set<WaterPipe> lines;

}
