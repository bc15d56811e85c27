// Stand-in for the device SDK (factor platform) VO of a device type.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;

@Data
public class DeviceTypeSdkVO {
    private String id;
    private String code;
    private String name;
}
