// Stand-in for the device SDK service interface of facilities with the devices bound to them.
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.facility.DeviceFacilityEntityVO;

import java.util.List;

public interface IDeviceFacilityService {

    /** facilities of the tenant matching the query, each with its current device bindings */
    List<DeviceFacilityEntityVO> getDeviceFacilityList(String tenantId, DeviceFacilityEntityQueryDTO query);
}
