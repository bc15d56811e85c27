/*
 * Bundles upstream facilities and devices with the per-segment analysis results into one response;
 * Lombok @Data supplies the accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import lombok.Data;

import java.util.List;

@Data
public class RiverPollutionSourceCompositeResultDTO {

    private List<FacilityDTO> upFacilities;

    private List<DeviceEntityVO> upDevices;

    private List<RiverPollutionSourceAnalysisResultDTO> results;
}
