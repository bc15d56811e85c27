// Stand-in for the device SDK configuration service interface (device factories and models).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceFactorySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceModelSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.SelectSdkVO;

import java.util.List;

public interface IDeviceConfigService {

    /** saves a factory, returns its id */
    String saveDeviceFactory(DeviceFactorySdkDTO dto);

    /** saves a model (its code unique in the tenant), returns its id */
    String saveDeviceModel(DeviceModelSdkDTO dto);

    /** all factories */
    List<SelectSdkVO> selectDeviceFactory();

    /** factories of the tenant */
    List<SelectSdkVO> selectDeviceFactory(String tenantId);

    /** the device types (the platform's, shared by the tenants) */
    List<DeviceTypeSdkVO> getDeviceTypeList(String tenantId, DeviceTypeSdkQueryDTO query);

    /** all models */
    List<SelectSdkVO> selectDeviceModel();

    /** models of the tenant */
    List<SelectSdkVO> selectDeviceModel(String tenantId);
}
