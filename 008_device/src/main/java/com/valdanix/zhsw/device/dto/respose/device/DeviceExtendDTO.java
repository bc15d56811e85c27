package com.valdanix.zhsw.device.dto.respose.device;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import lombok.Data;

@Data
public class DeviceExtendDTO {

    private Integer maintenanceStatus;

    private String maintenanceStatusBinary;

    private String maintenanceStatusName;

    private List<DeviceUpdateRecordDTO> records;
}
