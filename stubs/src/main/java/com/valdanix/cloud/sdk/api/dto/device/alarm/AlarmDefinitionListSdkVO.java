// Stand-in for the device alarm-centre alarm definition (a threshold rule on a device's monitor item).
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import lombok.Data;

@Data
public class AlarmDefinitionListSdkVO {
    private String id;
    private String name;
    private String deviceId;
    private String monitorItem;
    private String alarmType;
    private RuleParamSdkVO ruleParam;
}
