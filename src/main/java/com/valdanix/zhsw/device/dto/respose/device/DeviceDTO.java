/*
 * Carries a device to a client: its own data, the display names for the ids it refers to
 * (facility, manage unit, responsible person, factory, model, device type), its attached devices
 * and spare parts, and its maintenance status as a code, a binary string and a name. Equality and
 * hash code include the BaseDTO fields.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import java.util.Set;
import java.time.LocalDate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Device as shown to a client.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceDTO extends BaseDTO {

    private String code;

    private String contact;

    private String deviceId;

    private List<DeviceAttachedDTO> dtoList;

    private String facilityId;

    private String facilityName;

    private Integer maintenanceStatus;

    private String maintenanceStatusBinary;

    private String manageUnitId;

    private String manageUnitName;

    private String name;

    private List<SparePartDTO> partList;

    private String phone;

    private String responsiblePersonId;

    private String responsiblePersonName;

    private String factoryId;

    private String factoryName;

    private String maintenanceStatusName;

    private String modelId;

    private String modelName;

    /**
     * A Set, so each monitor item id appears at most once.
     */
    private Set<String> monitorItemIds;

    private String iotId;

    private Boolean isIot;

    private String deviceTypeId;

    private String deviceTypeName;

    private String installAddress;

    private String description;

    private LocalDate enableDate;
}
