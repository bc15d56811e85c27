// Stand-in for the device SDK VO of a device entity of a tenant.
package com.valdanix.cloud.sdk.api.dto.device;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceEntityVO extends DeviceEntityBasicInfoDTO implements Serializable {
    private String tenantId;
    private String iotId;
    private Boolean isIot;
    private String deviceTypeId;
    private String deviceTypeName;
    private String modelId;
    private String modelName;
    private String factoryId;
    private String factoryName;
    private String facilityId;
    private String facilityName;
    private String manageUnitId;
    private String manageUnitName;
    private String responsiblePersonId;
    private String responsiblePersonName;
    private String phone;
    private String supplier;
    private String installAddress;
    private String description;
    private String performanceParameter;
    private String monitorItemCodes;
    private String tagNames;
    /** the device's connection: "online" when it sent a reading in the last two hours, else "offline" */
    private String realStatus;
    private Boolean enabled;
    private LocalDate enableDate;
    private LocalDate factoryDate;
    private LocalDate dueDate;
    private Integer expectServiceLifeNumber;
    private String expectServiceLifeUnit;
    private Date startTime;
    private Date endTime;
}
