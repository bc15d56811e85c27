/*
 * Holds one dilution facility offered for selection: its id, name, map location and specific
 * facility type with that type's display name and icon.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import net.minidev.json.annotate.JsonIgnore;

/**
 * 稀释设施选择DTO
 */
@Data
public class InspectDilutionSelectDTO {

    @Schema(description = "id")
    private String id;

    @Schema(description = "名称")
    private String name;

    @JsonIgnore
    private String typeFromId;

    private String fromId;

    @Schema(description = "地理位置")
    private GeometryInfoDTO loc;

    /**
     * This type code is the one that facilityTypeName and facilityTypeIcon below describe.
     */
    @Schema(description = "具体设施类型")
    private String facilityType;

    @Schema(description = "具体设施类型-名称")
    private String facilityTypeName;

    @Schema(description = "具体设施类型-图标")
    private String facilityTypeIcon;

}
