/*
 * Declares the service for device maintenance records on top of MyBatis-Plus
 * IService<DeviceMaintenance>. Every query method here takes a DeviceMaintenanceQueryDTO, whether
 * it returns DeviceMaintenanceDTO rows or statistics. The statistics methods have summary, paged
 * and export forms over that same filter.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenance;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatisticDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatisticPageDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceStatistics;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface DeviceMaintenanceService extends IService<DeviceMaintenance> {

    /**
     * 分页条件查询设备维护
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceMaintenanceDTO> page(DeviceMaintenanceQueryDTO query, Pageable pageable);

    /**
     * 条件查询设备维护
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenanceDTO> list(DeviceMaintenanceQueryDTO query, Sort sort);

    /**
     * 条件查询设备维护简单列表
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenanceDTO> simpleMaintenanceList(DeviceMaintenanceQueryDTO query);

    /**
     * 新增设备维护
     * @param deviceMaintenanceDTO # 实体对象 # @return
     */
    String save(DeviceMaintenanceDTO deviceMaintenanceDTO);

    /**
     * 修改设备维护
     * @param deviceMaintenanceDTO # 实体对象 # @return
     */
    String update(DeviceMaintenanceDTO deviceMaintenanceDTO);

    /**
     * Acts on one record by id with the caller's userId and an Integer type, instead of a full DTO
     * as update does. It returns a String, like save and update.
     */
    String updatePerson(String userId, String id, Integer type);

    /**
     * 根据主键删除设备维护
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询设备维护
     * @param id # 主键Id # @return
     */
    DeviceMaintenanceDTO getById(String id);

    /**
     * Returns DeviceMaintenanceStatistics, a different type from getDeviceMaintenanceStatistic
     * below, although the two names differ only by the trailing s.
     */
    DeviceMaintenanceStatistics getDeviceMaintenanceStatistics(DeviceMaintenanceQueryDTO query);

    /**
     * Returns the column layout as a JSON string, selected by an Integer type.
     */
    String getColumnJson(Integer type);

    /**
     * Both export methods take tenant, user, extension, unique key and file name. The statistics
     * export below has no Sort parameter, unlike this one.
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceMaintenanceQueryDTO query, Sort sort);

    DeviceMaintenanceStatisticDTO getDeviceMaintenanceStatistic(DeviceMaintenanceQueryDTO deviceMaintenanceQueryDTO);

    DataStoreDTO<DeviceMaintenanceStatisticPageDTO> pageDeviceMaintenanceStatistic(DeviceMaintenanceQueryDTO deviceMaintenanceQueryDTO);

    String exportDeviceMaintenanceStatisticExcel(String tenantId, String userId, String extension, String uniqueKey, String fileName, DeviceMaintenanceQueryDTO query);
}
