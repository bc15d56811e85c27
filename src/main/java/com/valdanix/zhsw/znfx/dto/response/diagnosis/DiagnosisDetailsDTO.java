/*
 * Describes one diagnosed pipe segment by its code, a nearby road name and its map geometry, and
 * serves as the element type of DiagnosisDTO's category lists.
 */
package com.valdanix.zhsw.znfx.dto.response.diagnosis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Schema(description = "管段诊断详情dto")
@Data
public class DiagnosisDetailsDTO {

    @Schema(description = "管段编号")
    private String lineCode;

    @Schema(description = "周边设施道路")
    private String roadName;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;
}
