/*
 * Response DTO that links a district to an administrative division by name, with a JTS geometry
 * and a facility id; Lombok's equality also compares the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.gcgl.dto.response.district;

import com.valdanix.zhsw.gcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.locationtech.jts.geom.Geometry;

/**
 * @description: 片区行政区划关联dto
 **/
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "片区行政区划关联dto")
public class DistrictDivisionRelationDTO extends BaseDTO {

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "片区名称")
    private String districtName;

    @Schema(description = "行政区划名称")
    private String divisionName;

    /**
     * The field is a JTS Geometry rather than a string, so whatever serializes this DTO must know
     * how to write JTS types.
     */
    @Schema(description = "地理信息")
    private Geometry location;

    @Schema(description = "基础设施id")
    private String facilityId;

}
