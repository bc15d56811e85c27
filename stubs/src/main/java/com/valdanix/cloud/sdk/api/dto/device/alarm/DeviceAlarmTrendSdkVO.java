// Stand-in for the device alarm-centre alarm count of one time slot.
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import lombok.Data;

@Data
public class DeviceAlarmTrendSdkVO {
    private String time;
    private Long count;
}
