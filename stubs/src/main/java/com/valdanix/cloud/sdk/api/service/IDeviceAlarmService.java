// Stand-in for the device SDK alarm-centre service interface (alarm records and alarm definitions).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionListSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.AlarmDefinitionQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoSdkVO;

import java.util.List;

public interface IDeviceAlarmService {

    /** alarm records of the tenant matching the query, latest first */
    List<DeviceAlarmInfoSdkVO> getDeviceAlarmInfoList(String tenantId, DeviceAlarmInfoSdkQueryDTO query);

    /** alarm definitions (threshold rules) of the tenant matching the query */
    List<AlarmDefinitionListSdkVO> listDefinition(String tenantId, AlarmDefinitionQuerySdkDTO query);
}
