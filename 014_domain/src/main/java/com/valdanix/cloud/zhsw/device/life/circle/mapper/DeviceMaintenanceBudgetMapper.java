package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceBudget;

/**
 * Mapper of DeviceMaintenanceBudget; the custom queries are in mapper/life-circle/DeviceMaintenanceBudgetMapper.xml.
 */
public interface DeviceMaintenanceBudgetMapper extends BaseMapper<DeviceMaintenanceBudget> {
}
