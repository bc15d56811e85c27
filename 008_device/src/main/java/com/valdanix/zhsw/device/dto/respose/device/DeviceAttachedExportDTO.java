package com.valdanix.zhsw.device.dto.respose.device;

import lombok.Data;

/**
 * Device attached export as shown to a client.
 */
@Data
public class DeviceAttachedExportDTO {

    private Integer numberId;
}
