// Stand-in for the device SDK DTO that saves a device with all its extended information and bindings.
package com.valdanix.cloud.sdk.api.dto.device;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceEntityFullExtendInfoDTO extends DeviceEntityBasicInfoDTO {
    private String iotId;
    private Boolean isIot;
    private String deviceTypeId;
    private String modelId;
    private String factoryId;
    private String facilityId;
    private String manageUnitId;
    private String responsiblePersonId;
    private String installAddress;
    private String description;
    private LocalDate enableDate;
    private Set<String> monitorItemIds;
    private Set<String> projectIds;
    private List<DeviceEntityBindingDTO> bindingList;
    private Integer maintenanceStatus;
    private String maintenanceStatusBinary;
    private Date maintenanceTime;
    private String dataType;
    private String source;
    private Integer dataThreshold;
    private String purposeId;
}
