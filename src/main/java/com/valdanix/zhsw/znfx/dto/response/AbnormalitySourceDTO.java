/*
 * Groups the manholes and pipelines found as sources of an abnormality. The fields are
 * package-private, but Lombok @Data still generates public accessors for them.
 */
package com.valdanix.zhsw.znfx.dto.response;

import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPoint;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.Set;

@Data
public class AbnormalitySourceDTO {

    @Schema(description = "窨井对象集合")
    Set<WaterPoint> points;

    @Schema(description = "管线对象集合")
    Set<WaterPipe> lines;

}
