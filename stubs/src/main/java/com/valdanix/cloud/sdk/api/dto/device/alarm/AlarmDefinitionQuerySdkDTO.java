// Stand-in for the device alarm-centre query of alarm definitions (rules).
package com.valdanix.cloud.sdk.api.dto.device.alarm;

import java.util.Set;

import lombok.Data;

@Data
public class AlarmDefinitionQuerySdkDTO {
    private Set<String> deviceIds;
    private String monitorItem;
}
