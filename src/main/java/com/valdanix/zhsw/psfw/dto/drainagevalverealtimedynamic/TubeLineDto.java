/*
 * Carries one pipe line's data: its id, code and name, the ids and codes of its start and end
 * points, coordinates, category, material and the numeric ds and lineLength values. Lombok @Data
 * generates the getters, setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.psfw.dto.drainagevalverealtimedynamic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class TubeLineDto {

    @Schema(description = "管线id")
    private String lineId;

    @Schema(description = "管线Code")
    private String lineCode;

    @Schema(description = "管线名称")
    private String lineName;

    @Schema(description = "起点管点id")
    private String startPointId;

    @Schema(description = "起点管点Code")
    private String startPointCode;

    @Schema(description = "终点管点id")
    private String endPointId;

    @Schema(description = "终点管点Code")
    private String endPointCode;

    /**
     * Coordinates are held as a single String; this class does not parse or check their format.
     */
    @Schema(description = "经纬度")
    private String lngLats;

    @Schema(description = "管道类别")
    private String networkTypeId;

    @Schema(description = "管道类别")
    private String networkTypeName;

    /**
     * ds and lineLength are boxed Double, so either can be null as well as a number.
     */
    @Schema(description = "口径")
    private Double ds;

    @Schema(description = "材质")
    private String lineTextureName;

    @Schema(description = "材质")
    private String lineTextureId;

    @Schema(description = "口径")
    private Double lineLength;
}
