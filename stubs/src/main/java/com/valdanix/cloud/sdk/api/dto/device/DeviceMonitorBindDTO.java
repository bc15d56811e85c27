// Stand-in for the device SDK DTO of a device bound to an object, with its monitor types.
package com.valdanix.cloud.sdk.api.dto.device;

import lombok.Data;

@Data
public class DeviceMonitorBindDTO {
    private String deviceId;
    private String deviceCode;
    private String deviceName;
    private String deviceTypeId;
    private String objectId;
    private String objectName;
    /** comma-separated monitor type codes of the device's factors */
    private String monitorTypeCodes;
}
