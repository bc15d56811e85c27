/*
 * Response record for one facility found near an analysed target: its id and name, straight-line
 * distance in metres, and a related device id.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class NearFacilityDataDTO {
    @Schema(description = "邻近设施id")
    private String facilityId;
    @Schema(description = "邻近设施名称")
    private String facilityName;
    @Schema(description = "直线距离，单位m")
    private Double distance;
    @Schema(description = "关联设备id")
    private String relationDeviceId;
}
