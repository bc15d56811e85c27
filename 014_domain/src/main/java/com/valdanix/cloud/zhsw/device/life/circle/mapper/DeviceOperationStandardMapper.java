package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceOperationStandard;

/**
 * Mapper of DeviceOperationStandard; the custom queries are in mapper/life-circle/DeviceOperationStandardMapper.xml.
 */
public interface DeviceOperationStandardMapper extends BaseMapper<DeviceOperationStandard> {
}
