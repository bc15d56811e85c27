package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpensesConfig;

/**
 * Mapper of DeviceExpensesConfig; the custom queries are in mapper/life-circle/DeviceExpensesConfigMapper.xml.
 */
public interface DeviceExpensesConfigMapper extends BaseMapper<DeviceExpensesConfig> {
}
