/*
 * Joins a device entity with its facility-binding record, the nested BindingDeviceSdkVO holding
 * binding and alarm state, so both travel as one list item.
 */
package com.valdanix.zhsw.psfw.dto.response.device;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FacilityBindingSdkVO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 设备信息
 */
@Data
@Schema(description = "设备信息")
public class DeviceInfoDTO {
    @Schema(description = "设备")
    private DeviceEntityVO deviceEntityVO;
    @Schema(description = "设备绑定及报警状态")
    private FacilityBindingSdkVO.BindingDeviceSdkVO deviceSdkVO;
}
