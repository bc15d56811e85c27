package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlan;

/**
 * Mapper of DeviceMaintenancePlan; the custom queries are in mapper/life-circle/DeviceMaintenancePlanMapper.xml.
 */
public interface DeviceMaintenancePlanMapper extends BaseMapper<DeviceMaintenancePlan> {
}
