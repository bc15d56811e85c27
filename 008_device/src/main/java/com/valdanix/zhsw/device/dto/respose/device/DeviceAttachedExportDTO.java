package com.valdanix.zhsw.device.dto.respose.device;

import lombok.Data;

@Data
public class DeviceAttachedExportDTO {

    private Integer numberId;
}
