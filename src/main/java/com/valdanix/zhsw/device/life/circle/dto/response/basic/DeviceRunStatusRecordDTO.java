package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import lombok.Data;

/**
 * 设备运行状态记录（设备状态分页中的一台设备）
 */
@Data
public class DeviceRunStatusRecordDTO {
}
