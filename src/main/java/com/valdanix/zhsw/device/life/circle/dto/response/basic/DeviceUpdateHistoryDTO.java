/*
 * One field change on a device record, with old and new values kept as text.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import lombok.Data;

/**
 * 设备台账字段变更记录
 */
@Data
public class DeviceUpdateHistoryDTO {
    private String deviceId;
    private String fieldName;
    /**
     * Display label kept next to the raw fieldName.
     */
    private String fieldComment;
    private String oldValue;
    private String newValue;
    private String type;
}
