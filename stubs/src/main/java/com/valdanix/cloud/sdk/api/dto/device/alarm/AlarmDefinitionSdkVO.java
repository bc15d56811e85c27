// Stand-in for the device SDK VO of an alarm definition.
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import lombok.Data;

@Data
public class AlarmDefinitionSdkVO {
    private String id;
    private String name;
    private String monitorItem;
}
