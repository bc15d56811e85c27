// Stand-in for the device alarm-centre query of alarm records for statistics.
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import lombok.Data;

import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceAlarmInfoQueryStatisticsSdkDTO extends DeviceAlarmInfoSdkQueryDTO {
}
