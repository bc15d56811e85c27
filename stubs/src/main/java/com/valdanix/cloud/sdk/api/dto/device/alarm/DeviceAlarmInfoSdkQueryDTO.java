// Stand-in for the device alarm-centre query of alarm records.
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import java.util.Set;

import lombok.Data;

@Data
public class DeviceAlarmInfoSdkQueryDTO {
    private String alarmStartTimeBegin;
    private String alarmStartTimeEnd;
    private Set<String> facilityIds;
    private String alarmStatus;
    private Set<String> alarmStatuses;
    private Set<String> alarmTypes;
    private Set<String> deviceIds;
    private Set<String> monitorTypeCodes;
}
