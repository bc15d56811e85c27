/*
 * Response body for upstream and downstream tracking analysis, carrying the facilities and devices
 * found; Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 上下游追踪分析返回dto
 *
 */
@Data
@Schema(description = "上下游追踪分析返回dto")
public class TrackingAnalysisDTO {
    @Schema(description = "设施列表")
    private List<FacilitySimpleDTO> facilityList;

    @Schema(description = "设备列表")
    private List<DeviceEntityVO> deviceList;

}
