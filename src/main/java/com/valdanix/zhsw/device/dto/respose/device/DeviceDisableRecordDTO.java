package com.valdanix.zhsw.device.dto.respose.device;

import lombok.Data;

/**
 * Device disable record as shown to a client.
 */
@Data
public class DeviceDisableRecordDTO {
}
