// Stand-in for the device SDK DTO that saves a device factory (manufacturer).
package com.valdanix.cloud.sdk.api.dto.device.config;

import lombok.Data;

@Data
public class DeviceFactorySdkDTO {
    private String tenantId;
    private String name;
}
