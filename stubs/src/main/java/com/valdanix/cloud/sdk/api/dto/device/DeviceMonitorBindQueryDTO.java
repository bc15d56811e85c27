// Stand-in for the device SDK query of devices bound to objects, with their monitor types.
package com.valdanix.cloud.sdk.api.dto.device;

import java.util.Set;

import lombok.Data;

@Data
public class DeviceMonitorBindQueryDTO {
    private Set<String> objectIds;
}
