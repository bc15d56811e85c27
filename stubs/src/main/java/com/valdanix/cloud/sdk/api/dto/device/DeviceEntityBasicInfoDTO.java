// Stand-in for the device SDK's short form of a device (id, code, name), the base of the device VOs.
package com.valdanix.cloud.sdk.api.dto.device;

import lombok.Data;

@Data
public class DeviceEntityBasicInfoDTO {
    private String id;
    private String code;
    private String name;
}
