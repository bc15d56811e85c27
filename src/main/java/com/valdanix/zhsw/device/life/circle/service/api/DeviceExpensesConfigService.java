package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpensesConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceExpensesConfigDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Expense configuration service; its queries reuse the maintenance plan query type rather than a
 * type of their own.
 */
public interface DeviceExpensesConfigService extends IService<DeviceExpensesConfig> {

    /**
     * 分页条件查询维护支出费用配置
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceExpensesConfigDTO> page(DeviceMaintenancePlanQueryDTO query, Pageable pageable);

    /**
     * 条件查询维护支出费用配置
     * @param query # 查询条件 # @return
     */
    List<DeviceExpensesConfigDTO> list(DeviceMaintenancePlanQueryDTO query, Sort sort);

    /**
     * 新增维护支出费用配置
     * @param deviceExpensesConfigDTO # 实体对象 # @return
     */
    String save(DeviceExpensesConfigDTO deviceExpensesConfigDTO);

    /**
     * 修改维护支出费用配置
     * @param deviceExpensesConfigDTO # 实体对象 # @return
     */
    String update(DeviceExpensesConfigDTO deviceExpensesConfigDTO);

    /**
     * 根据主键删除维护支出费用配置
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询维护支出费用配置
     * @param id # 主键Id # @return
     */
    DeviceExpensesConfigDTO getById(String id);
}
