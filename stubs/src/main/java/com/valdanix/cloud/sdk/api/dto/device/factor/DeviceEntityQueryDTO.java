// Stand-in for the device SDK (factor platform) query of devices of a project (tenant).
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.util.Set;

import lombok.Data;

@Data
public class DeviceEntityQueryDTO {
    /** project = tenant id */
    private String projectId;
    private Set<String> ids;
    private Set<String> iotIds;
    private String code;
    private String deviceTypeId;
    private String objectId;
}
