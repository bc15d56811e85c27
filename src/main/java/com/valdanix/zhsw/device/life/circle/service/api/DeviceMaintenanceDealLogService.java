package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceDealLog;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceDealLogQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDealLogDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Service for device maintenance assignment logs.
 */
public interface DeviceMaintenanceDealLogService extends IService<DeviceMaintenanceDealLog> {

    /**
     * 分页条件查询设备维护指派日志
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceMaintenanceDealLogDTO> page(DeviceMaintenanceDealLogQueryDTO query, Pageable pageable);

    /**
     * 条件查询设备维护指派日志
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenanceDealLogDTO> list(DeviceMaintenanceDealLogQueryDTO query, Sort sort);

    /**
     * 新增设备维护指派日志
     * @param deviceMaintenanceDealLogDTO # 实体对象 # @return
     */
    String save(DeviceMaintenanceDealLogDTO deviceMaintenanceDealLogDTO);

    /**
     * 修改设备维护指派日志
     * @param deviceMaintenanceDealLogDTO # 实体对象 # @return
     */
    String update(DeviceMaintenanceDealLogDTO deviceMaintenanceDealLogDTO);

    /**
     * 根据主键删除设备维护指派日志
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询设备维护指派日志
     * @param id # 主键Id # @return
     */
    DeviceMaintenanceDealLogDTO getById(String id);
}
