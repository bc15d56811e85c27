// Stand-in for the device SDK service interface (device entities, bindings to facilities, maintenance status, device types).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBindingDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoVO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityFullExtendInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityMaintenanceStatusDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceMonitorBindDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceMonitorBindQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceObjectBindSearchDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceObjectDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.DeviceTypeSdkVO;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Pageable;

public interface IDeviceEntityService {

    /** devices of the tenant matching the query */
    List<DeviceEntityVO> getDeviceList(String tenantId, DeviceEntityQueryDTO query);

    /** devices of the query's project (tenant; all projects when none is given) */
    List<com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO> getDeviceList(com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO query);

    /** one page (from 0) of {@link #getDeviceList(com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO)} */
    DataStore<com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityVO> getDevicePageList(Integer page, Integer size, com.valdanix.cloud.sdk.api.dto.device.factor.DeviceEntityQueryDTO query);

    /** one page (from 0) of {@link #getDeviceList(String, DeviceEntityQueryDTO)}, with the total of all matches */
    DataStore<DeviceEntityVO> getDevicePageList(Pageable pageable, String tenantId, DeviceEntityQueryDTO query);

    /** the device, null when it does not exist */
    DeviceEntityBasicInfoVO getBasicInfo(String id);

    /** devices bound to the given objects (facilities), with the monitor types of their factors */
    List<DeviceMonitorBindDTO> getDeviceListByMonitorTypeCodes(String tenantId, DeviceMonitorBindQueryDTO query);

    /** device types; enabledOnly leaves out disabled types, ids (null = all) narrows them */
    List<DeviceTypeSdkVO> getDeviceTypeList(boolean enabledOnly, Set<String> ids);

    /** inserts (no id) or updates devices with their projects, monitor items and bindings; returns the ids in order */
    List<String> saveOrUpdateDeviceFullExtendInfoBatch(List<DeviceEntityFullExtendInfoDTO> list);

    /** {@link #saveOrUpdateDeviceFullExtendInfoBatch(List)} with the devices stored under the tenant */
    List<String> saveOrUpdateDeviceFullExtendInfoBatch(String tenantId, List<DeviceEntityFullExtendInfoDTO> list);

    /** the objects (facilities) the devices are bound to now, one row per binding */
    List<DeviceObjectDTO> findDeviceObjectBinds(String tenantId, DeviceObjectBindSearchDTO search);

    /** the bindings of the device to objects, newest first */
    List<DeviceEntityBindingDTO> getDeviceDeviceBinding(String deviceId);

    void saveOrUpdateDeviceEntityMaintenanceStatus(List<DeviceEntityMaintenanceStatusDTO> list);

    /** marks the devices deleted and ends their bindings */
    void deleteDevice(Set<String> ids);
}
