package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenance;

/**
 * Mapper of DeviceMaintenance; the custom queries are in mapper/life-circle/DeviceMaintenanceMapper.xml.
 */
public interface DeviceMaintenanceMapper extends BaseMapper<DeviceMaintenance> {
}
