// Stand-in for the device SDK DTO that saves a device model.
package com.valdanix.cloud.sdk.api.dto.device.config;

import lombok.Data;

@Data
public class DeviceModelSdkDTO {
    private String tenantId;
    private String modelCode;
    private String factoryId;
    private String deviceTypeId;
    private int dataStatusThreshold;
    private boolean heartbeat;
}
