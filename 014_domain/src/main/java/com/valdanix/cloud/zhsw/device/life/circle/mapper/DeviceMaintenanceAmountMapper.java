package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceAmount;

/**
 * Mapper of DeviceMaintenanceAmount; the custom queries are in mapper/life-circle/DeviceMaintenanceAmountMapper.xml.
 */
public interface DeviceMaintenanceAmountMapper extends BaseMapper<DeviceMaintenanceAmount> {
}
