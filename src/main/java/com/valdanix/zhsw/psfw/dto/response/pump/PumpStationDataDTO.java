/*
 * The current flow of one pump station. Flow is a Double wrapper, so a station with no reading can
 * carry null.
 */
package com.valdanix.zhsw.psfw.dto.response.pump;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "泵站实时输送流量")
public class PumpStationDataDTO {

    @Schema(description = "泵站设施id")
    private String facilityId;

    @Schema(description = "泵站名称")
    private String facilityName;

    @Schema(description = "实时流量")
    private Double flow;
}
