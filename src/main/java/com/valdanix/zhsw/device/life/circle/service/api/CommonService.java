package com.valdanix.zhsw.device.life.circle.service.api;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import java.util.List;
import java.util.Set;

public interface CommonService {
    /**
     * Returns sewage plant ids for the user as one String, while getSewagePlant returns them as
     * objects.
     */
    String getSewagePlantIds(String tenantId, String userId);

    /**
     * Same departments as deptIdList, returned as a single String rather than a list.
     */
    String deptIds(String tenantId, String sewagePlantId);

    List<String> deptIdList(String tenantId, String sewagePlantId);

    List<FacilityDTO> getSewagePlant(String tenantId, String userId);

    /**
     * Resolves device entities belonging to the given sewage plant, filtered by the given device types.
     */
    List<DeviceEntityVO> getDeviceIdsBySewagePlantId(String tenantId, String sewagePlantId, Set<String> deviceTypeIds);

}
