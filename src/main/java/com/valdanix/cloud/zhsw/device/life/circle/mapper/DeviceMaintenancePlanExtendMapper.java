package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlanExtend;

/**
 * Mapper of DeviceMaintenancePlanExtend; the custom queries are in mapper/life-circle/DeviceMaintenancePlanExtendMapper.xml.
 */
public interface DeviceMaintenancePlanExtendMapper extends BaseMapper<DeviceMaintenancePlanExtend> {
}
