package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceAmount;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceAmountDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Maintenance amount service; its queries reuse the maintenance plan query type, and its comments
 * mirror the expense configuration service.
 */
public interface DeviceMaintenanceAmountService extends IService<DeviceMaintenanceAmount> {

    /**
     * 分页条件查询维护支出费用配置
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceMaintenanceAmountDTO> page(DeviceMaintenancePlanQueryDTO query, Pageable pageable);

    /**
     * 条件查询维护支出费用配置
     * @param query # 查询条件 # @return
     */
    List<DeviceMaintenanceAmountDTO> list(DeviceMaintenancePlanQueryDTO query, Sort sort);

    /**
     * 新增维护支出费用配置
     * @param deviceMaintenanceAmountDTO # 实体对象 # @return
     */
    String save(DeviceMaintenanceAmountDTO deviceMaintenanceAmountDTO);

    /**
     * 修改维护支出费用配置
     * @param deviceMaintenanceAmountDTO # 实体对象 # @return
     */
    String update(DeviceMaintenanceAmountDTO deviceMaintenanceAmountDTO);

    /**
     * 根据主键删除维护支出费用配置
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询维护支出费用配置
     * @param id # 主键Id # @return
     */
    DeviceMaintenanceAmountDTO getById(String id);
}
