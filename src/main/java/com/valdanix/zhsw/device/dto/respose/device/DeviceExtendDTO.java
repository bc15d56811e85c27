package com.valdanix.zhsw.device.dto.respose.device;

import java.util.List;
import lombok.Data;

/**
 * Device extend as shown to a client.
 */
@Data
public class DeviceExtendDTO {

    /**
     * These are the same three status fields, under the same names, as in DeviceDTO.
     */
    private Integer maintenanceStatus;

    private String maintenanceStatusBinary;

    private String maintenanceStatusName;

    private List<DeviceUpdateRecordDTO> records;
}
