package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceResidualValue;

/**
 * Mapper of DeviceResidualValue; the custom queries are in mapper/life-circle/DeviceResidualValueMapper.xml.
 */
public interface DeviceResidualValueMapper extends BaseMapper<DeviceResidualValue> {
}
