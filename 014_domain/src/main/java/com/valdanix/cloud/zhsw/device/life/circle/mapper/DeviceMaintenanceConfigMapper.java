package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceConfig;

/**
 * Mapper of DeviceMaintenanceConfig; the custom queries are in mapper/life-circle/DeviceMaintenanceConfigMapper.xml.
 */
public interface DeviceMaintenanceConfigMapper extends BaseMapper<DeviceMaintenanceConfig> {
}
