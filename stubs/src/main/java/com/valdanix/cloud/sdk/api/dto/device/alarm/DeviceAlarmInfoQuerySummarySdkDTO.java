// Stand-in for the device alarm-centre query of alarm summaries.
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import lombok.Data;

import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceAlarmInfoQuerySummarySdkDTO extends DeviceAlarmInfoSdkQueryDTO {
}
