package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpenses;

/**
 * Mapper of DeviceExpenses; the custom queries are in mapper/life-circle/DeviceExpensesMapper.xml.
 */
public interface DeviceExpensesMapper extends BaseMapper<DeviceExpenses> {
}
