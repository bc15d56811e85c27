// Stand-in for the device SDK's short form of a device (id, code, name).
package com.valdanix.cloud.sdk.api.dto.device;

import lombok.Data;

@Data
public class DeviceEntityBasicInfoDTO {
    private String id;
    private String code;
    private String name;
    private String deviceTypeId;
    private String facilityId;
}
