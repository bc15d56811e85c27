/*
 * Response DTO for one GIS facility type: its icon, geometry type code, and type code and name,
 * with the engineering facilities of that type nested beneath it.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "工程gis设施dto")
public class EngineeringFacilityTypeNameDTO {
    @Schema(description = "icon")
    private String icon;

    @Schema(description = "几何类型")
    private String geometryTypeCode;

    @Schema(description = "基础设施类型code")
    private String facilityTypeCode;
    @Schema(description = "基础设施类型名称")
    private String facilityTypeName;


    @Schema(description = "基础设施集合")
    private List<EngineeringFacilityDTO> engineeringFacilityList;



}
