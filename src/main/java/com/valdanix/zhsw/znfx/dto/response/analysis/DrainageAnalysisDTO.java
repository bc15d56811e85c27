/*
 * Holds one drainage facility's id, name and spatial info for a response, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * @ClassName DrainageAnalysisDTO
 * @Description 排水分析dto
 */
@Data
@Schema(description = "排水分析dto")
public class DrainageAnalysisDTO {
    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "空间信息")
    private GeometryInfoDTO geometryInfoDTO;

    /**
     * Same type as the enclosing record, so entries can nest further lists.
     */
    @Schema(description = "污水泵站列表")
    private List<DrainageAnalysisDTO> wsPumps;
}
