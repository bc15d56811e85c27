package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExtra;

/**
 * Mapper of DeviceExtra; the custom queries are in mapper/life-circle/DeviceExtraMapper.xml.
 */
public interface DeviceExtraMapper extends BaseMapper<DeviceExtra> {
}
