// Stand-in for the device SDK VO of a device type (code and name).
package com.valdanix.cloud.sdk.api.dto.device.config;

import lombok.Data;

@Data
public class DeviceTypeSdkVO {
    private String id;
    private String code;
    private String name;
}
