// Stand-in for the jcyj client library's integrated alarm-record query: the alarm-centre query with its tenant and
// device and facility types.
package com.valdanix.cloud.zhsw.jcyj.dto.query.dataquery;

import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class IntegrationRecordQueryDTO extends DeviceAlarmInfoSdkQueryDTO {
    private String tenantId;
    private Set<String> deviceTypeIds;
    private Set<String> facilitySubTypes;
}
