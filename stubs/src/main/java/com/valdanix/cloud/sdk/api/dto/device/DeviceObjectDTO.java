// Stand-in for the device SDK view of a device bound to an object (facility).
package com.valdanix.cloud.sdk.api.dto.device;

import lombok.Data;

@Data
public class DeviceObjectDTO {
    private String deviceId;
    private String deviceCode;
    private String deviceName;
    private String objectId;
    private String objectName;
}
