package com.valdanix.zhsw.device.dto.respose.device;

import lombok.Data;

@Data
public class DeviceStatusDTO {

    private Integer status;

    private String statusName;

    private Integer total;
}
