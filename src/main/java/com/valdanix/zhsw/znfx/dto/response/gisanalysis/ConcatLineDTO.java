/*
 * Describes one pipe or node in a burst analysis result, with code, name, type, length, flow
 * direction, linked facilities, pressure reading and map geometry, and Lombok supplies accessors
 * and equality.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 管网爆管
 */
@Data
public class ConcatLineDTO implements Serializable {

    /**
     * Has no schema annotation, so API docs give it no description.
     */
    private Integer no;

    @Schema(description = "编号")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "管道类型")
    private Integer lineType;

    @Schema(description = "管道长度")
    private Double lineLength;

    /**
     * Integer code choosing storm or sewage network.
     */
    @Schema(description = "查询类型 雨水 污水")
    private Integer lineSelectType;

    @Schema(description = "类别")
    private String category;

    @Schema(description = "流向")
    private String flowDirection;

    @Schema(description = "窨井关联的泵站  排水户  污水厂")
    private List<FacilityDTO> facilityDTOList;

    /**
     * Pressure is kept as text, not a number.
     */
    @Schema(description = "压力值")
    private String pressureData;


    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;
}
