package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;
import com.valdanix.zhsw.device.dto.BaseDTO;
import java.util.List;
import java.util.Set;
import java.util.List;
import java.util.Set;
import java.util.List;
import java.util.Set;
import java.util.List;
import java.util.Set;
import java.util.List;
import java.util.Set;
import lombok.Data;
import lombok.EqualsAndHashCode;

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

    private Set<String> monitorItemIds;
}
