package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceDealLog;

/**
 * Mapper of DeviceMaintenanceDealLog; the custom queries are in mapper/life-circle/DeviceMaintenanceDealLogMapper.xml.
 */
public interface DeviceMaintenanceDealLogMapper extends BaseMapper<DeviceMaintenanceDealLog> {
}
