// Stand-in for the device SDK VO of a device's basic information (projects, monitor items, binding).
package com.valdanix.cloud.sdk.api.dto.device;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

@Data
public class DeviceEntityBasicInfoVO {
    private String id;
    private String code;
    private String name;
    private String iotId;
    private String deviceTypeId;
    private String deviceTypeName;
    private String modelId;
    private String modelName;
    private String factoryId;
    private String factoryName;
    private String facilityId;
    private String facilityName;
    private String manageUnitId;
    private String responsiblePersonId;
    private String installAddress;
    private LocalDate enableDate;
    private Integer maintenanceStatus;
    private String maintenanceStatusBinary;
    /** the projects (tenants) the device belongs to: key = tenant id */
    private List<DictDataDTO> projects;
    /** monitor items of the device: key = monitor item id */
    private List<DictDataDTO> monitorItems;
}
