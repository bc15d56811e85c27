// Stand-in for the device SDK DTO that sets a device's maintenance status.
package com.valdanix.cloud.sdk.api.dto.device;

import java.util.Date;

import lombok.Data;

@Data
public class DeviceEntityMaintenanceStatusDTO {
    private String deviceId;
    private Integer maintenanceStatus;
    private String maintenanceStatusBinary;
    private Date maintenanceTime;
}
