/*
 * One manhole for a GIS response: its id, code, location, rain-or-sewage kind, and which of three
 * monitoring device types it has.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 窨井与其监测设备的关系
 */
@Data
public class PointDeviceRelationDTO {

    @Schema(description = "窨井设施id")
    private String id;

    @Schema(description = "窨井编号")
    private String code;

    @Schema(description = "位置信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "窨井类别 1:雨水 2:污水")
    private Integer type;

    /**
     * Boxed Boolean, like the two flags below, so an unset flag reads as null rather than false.
     */
    @Schema(description = "有液位计")
    private Boolean hasWaterLevel;

    @Schema(description = "有流量计")
    private Boolean hasWaterFlow;

    @Schema(description = "有水质（电导率）设备")
    private Boolean hasWaterQuality;
}
