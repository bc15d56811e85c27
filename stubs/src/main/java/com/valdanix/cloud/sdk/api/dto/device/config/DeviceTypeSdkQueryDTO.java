// Stand-in for the device SDK query of device types.
package com.valdanix.cloud.sdk.api.dto.device.config;

import lombok.Data;

@Data
public class DeviceTypeSdkQueryDTO {
}
