// Stand-in for the device SDK DTO of a device bound to an object (facility) over a time span.
package com.valdanix.cloud.sdk.api.dto.device;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class DeviceEntityBindingDTO {
    private String deviceId;
    private String projectId;
    private String objectId;
    private String objectName;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
