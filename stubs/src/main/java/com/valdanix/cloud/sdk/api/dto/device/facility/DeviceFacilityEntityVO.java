// Stand-in for the device SDK view of a facility with its bound devices.
package com.valdanix.cloud.sdk.api.dto.device.facility;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;

import java.util.List;

import lombok.Data;

@Data
public class DeviceFacilityEntityVO {
    private String id;
    private String code;
    private String name;
    private String areaId;
    private String subType;
    private String subTypeName;
    private List<DeviceEntityBindingDTO> bindDevices;
}
