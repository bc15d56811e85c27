// Stand-in for the device alarm-centre alarm record.
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import java.util.Date;

import lombok.Data;

@Data
public class DeviceAlarmInfoSdkVO {
    private String id;
    private String tenantId;
    private String deviceId;
    private String deviceCode;
    private String deviceName;
    private String facilityId;
    private String facilityName;
    private String monitorTypeCode;
    private String alarmType;
    private String alarmTypeName;
    private String alarmStatus;
    private String alarmHandleStatus;
    private Date alarmStartTime;
    private Date alarmEndTime;
    private long alarmDuration;
    private String alarmDurationStr;
    private String content;
}
