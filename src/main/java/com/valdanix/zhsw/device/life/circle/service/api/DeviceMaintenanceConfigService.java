package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceConfigDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Maintenance configuration service for device inspection settings.
 */
public interface DeviceMaintenanceConfigService extends IService<DeviceMaintenanceConfig> {

    /**
     * 分页条件查询设备巡检设备表
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceMaintenanceConfigDTO> page(DeviceMaintenanceConfigQueryDTO query, Pageable pageable);

    /**
     * 条件查询设备巡检设备表
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenanceConfigDTO> list(DeviceMaintenanceConfigQueryDTO query, Sort sort);

    /**
     * 新增设备巡检设备表
     * @param deviceMaintenanceConfigDTO # 实体对象 # @return
     */
    String save(DeviceMaintenanceConfigDTO deviceMaintenanceConfigDTO);

    /**
     * 修改设备巡检设备表
     * @param deviceMaintenanceConfigDTO # 实体对象 # @return
     */
    String update(DeviceMaintenanceConfigDTO deviceMaintenanceConfigDTO);

    /**
     * 根据主键删除设备巡检设备表
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询设备巡检设备表
     * @param id # 主键Id # @return
     */
    DeviceMaintenanceConfigDTO getById(String id);

    /**
     * Builds a tree of process-section configurations; it needs the facility id as well as
     * tenant and user, and filters by deviceTypeId.
     */
    List<ProcessSectionConfigurationDTO> getDeviceTree(String facilityId, String tenantId, String userId, String deviceTypeId);
}
