// Stand-in for the device SDK VO of a device's basic information: the device with its maintenance status, projects and monitor items.
package com.valdanix.cloud.sdk.api.dto.device;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceEntityBasicInfoVO extends DeviceEntityVO {
    private Integer maintenanceStatus;
    private String maintenanceStatusBinary;
    private List<DictDataDTO> projects;
    private List<DictDataDTO> monitorItems;
}
