/*
 * Pairs a facility's id and name with its geometry so abnormal data can be placed at a point.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "异常数据点位dto")
public class FacilityAbnormalDataLocationDto {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "点位")
    private GeometryInfoDTO location;
}
