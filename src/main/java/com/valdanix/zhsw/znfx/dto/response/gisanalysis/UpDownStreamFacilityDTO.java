/*
 * Groups the facilities directly upstream and directly downstream into two separate lists,
 * returned together as one response object.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "设备状态dto")
public class UpDownStreamFacilityDTO {

    @Schema(description = "上游直属的设施")
    private List<DeviceFacilityDTO> upstreamList;

    @Schema(description = "下游直属的设施")
    private List<DeviceFacilityDTO> downstreamList;
}
