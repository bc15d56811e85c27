package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import lombok.Data;

/**
 * 
 */
@Data
public class DeviceUpdateHistoryDTO {
    private String deviceId;
    private String fieldName;
    private String fieldComment;
    private String oldValue;
    private String newValue;
    private String type;
}
