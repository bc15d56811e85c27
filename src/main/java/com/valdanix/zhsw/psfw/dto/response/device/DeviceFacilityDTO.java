/*
 * Pairs one facility with its devices, each a DeviceInfoDTO holding the device entity and its
 * binding and alarm state.
 */
package com.valdanix.zhsw.psfw.dto.response.device;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 设施及其设备
 */
@Data
@Schema(description = "设施及其设备")
public class DeviceFacilityDTO {
    @Schema(description = "设施")
    private FacilityDTO facilityDTO;
    @Schema(description = "设备列表")
    private List<DeviceInfoDTO> deviceInfoList;
}
