// Stand-in for the device SDK (factor platform) VO of a device with its type, model, factory, facility and maintenance status.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.time.LocalDate;
import java.util.Date;

import lombok.Data;

@Data
public class DeviceEntityVO {
    private String id;
    private String code;
    private String name;
    private String iotId;
    private Boolean isIot;
    private String deviceTypeId;
    private String deviceTypeName;
    private String modelName;
    private String deviceFactoryId;
    private String deviceFactoryName;
    private String facilityId;
    private String facilityName;
    private String manageUnitId;
    private String responsiblePersonId;
    private String installAddress;
    private LocalDate enableDate;
    /** the project (tenant) id */
    private String projectIds;
    private Integer maintenanceStatus;
    private String maintenanceStatusBinary;
    private String maintenanceStatusName;
    private Date maintenanceTime;
}
