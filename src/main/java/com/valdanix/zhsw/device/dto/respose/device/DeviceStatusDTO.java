package com.valdanix.zhsw.device.dto.respose.device;

import lombok.Data;

/**
 * Device status as shown to a client.
 */
@Data
public class DeviceStatusDTO {

    private Integer status;

    private String statusName;

    /**
     * total is a boxed Integer, so it may be null rather than zero.
     */
    private Integer total;
}
