/*
 * Declares the read-only queries for device maintenance budgets, maintenance records, water plant
 * standards, facilities and water companies grouped per key. Each is scoped to one tenant, carried
 * either inside the query object or passed in directly.
 */
package com.valdanix.cloud.zhsw.jcyj.api;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.FacilityCacheQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantStandardDTO;

import java.util.List;
import java.util.Map;

public interface DeviceLifeCircleService {

    /**
     * Returns the maintenance budget rows that match the query. The query's tenant id scopes the
     * lookup.
     */
    List<DeviceMaintenanceBudgetDTO> simpleList(DeviceMaintenanceBudgeQueryDTO query);

    List<DeviceMaintenanceDTO> simpleMaintenanceList(DeviceMaintenanceQueryDTO query);

    List<WaterPlantStandardDTO> simpleStandardList(WaterPlantStandardQueryDTO query);

    /**
     * Returns facility records for the query; the result type comes from the SDK facility package,
     * not the life-cycle DTOs.
     */
    List<FacilityDTO> getMultiFacilities(FacilityCacheQueryDTO query);

    /**
     * Returns water company lists grouped under string keys for the given tenant.
     */
    Map<String, List<WaterCompanyVO>> getPlantWaterCompanyMap(String tenantId);
}
