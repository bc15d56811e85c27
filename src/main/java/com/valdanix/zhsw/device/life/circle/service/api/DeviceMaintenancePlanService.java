package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlan;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenancePlanDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Service for device maintenance plans.
 */
public interface DeviceMaintenancePlanService extends IService<DeviceMaintenancePlan> {

    /**
     * 分页条件查询设备运维
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceMaintenancePlanDTO> page(DeviceMaintenancePlanQueryDTO query, Pageable pageable);

    /**
     * 条件查询设备运维
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenancePlanDTO> list(DeviceMaintenancePlanQueryDTO query, Sort sort);

    /**
     * 新增设备运维
     * @param deviceMaintenancePlanDTO # 实体对象 # @return
     */
    String save(DeviceMaintenancePlanDTO deviceMaintenancePlanDTO);

    /**
     * 修改设备运维
     * @param deviceMaintenancePlanDTO # 实体对象 # @return
     */
    String update(DeviceMaintenancePlanDTO deviceMaintenancePlanDTO);

    /**
     * 根据主键删除设备运维
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询设备运维
     * @param id # 主键Id # @return
     */
    DeviceMaintenancePlanDTO getById(String id);

    /**
     * Column definition JSON for export, chosen by type.
     */
    String getColumnJson(Integer type);

    /**
     * Export driven by the plan query and Sort, with tenant, user, file extension, unique key and file name.
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceMaintenancePlanQueryDTO query, Sort sort);
}
