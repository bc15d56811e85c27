// Stand-in for the device SDK query of the objects (facilities) devices are bound to.
package com.valdanix.cloud.sdk.api.dto.device;

import java.util.List;

import lombok.Data;

@Data
public class DeviceObjectBindSearchDTO {
    private List<String> deviceIds;
}
