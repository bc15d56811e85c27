/*
 * Holds one reverse-slope record for a pipe line or pipe point, with length, start and end
 * elevation, map geometry, facility id and flow direction. downstreamLines nests further records
 * of the same type, so results can form a chain or tree.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.tool.waterpipe.PipeDirection;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * 逆坡信息
 */
@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class InverseSlopeDTO implements Serializable {

    @Schema(description = "管线编号/管点编号")
    private String code;

    @Schema(description = "管道类型/管点类型")
    private String netType;

    @Schema(description = "管线长度")
    private Double length;

    @Schema(description = "起点高程")
    private Double startZ;

    @Schema(description = "终点高程")
    private Double endZ;

    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * Entries are full InverseSlopeDTO objects, so Lombok's toString and equals descend into every
     * nested level.
     */
    @Schema(description = "下游管线编码")
    private List<InverseSlopeDTO> downstreamLines;

    /**
     * 设施id
     */
    @Schema(description = "设施id")
    private String facilityId;

    /**
     * 流向
     */
    @Schema(description = "流向")
    private PipeDirection flowDirection;

    /**
     * Sets only code, netType and length; elevations, geometry, downstream list, facility id and
     * direction stay null until set.
     */
    public InverseSlopeDTO(String code, String netType, Double length) {
        this.code = code;
        this.netType = netType;
        this.length = length;
    }
}
