/*
 * Describes one pipe segment listed under a monitoring goal: its ids, start and end wells, length,
 * material, facility class, diameter, coordinates, monitor flag and build date.
 */
package com.valdanix.zhsw.psfw.dto.cctv;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

@Data
public class CctvMonitorGoalDetailDto {

    @Schema(description = "管线设施id")
    private String lineFacilityId;

    @Schema(description = "管道编号")
    private String lineCode;

    @Schema(description = "管道编号")
    private String code;

    @Schema(description = "管道编号")
    private String networkTypeName;

    @Schema(description = "起始井号")
    private String startPoint;

    @Schema(description = "终止井号")
    private String endPoint;

    @Schema(description = "管道名称")
    private String name;

    /**
     * Boxed Double, null when the length is unknown, as with ds.
     */
    @Schema(description = "管道长度")
    private Double lineLength;

    @Schema(description = "管道材质")
    private String lineTextureId;

    @Schema(description = "管道材质")
    private String lineTextureName;

    @Schema(description = "设施类型")
    private String facilityClassId;

    @Schema(description = "设施类型")
    private String facilityClassName;

    @Schema(description = "管段直径")
    private Double ds;

    @Schema(description = "经纬度")
    private String lngLats;

    /**
     * An Integer flag rather than a boolean, so it may be null.
     */
    @Schema(description = "是否监测")
    private Integer isMonitor;

    @Schema(description = "管龄")
    private Date buildDate;
}
