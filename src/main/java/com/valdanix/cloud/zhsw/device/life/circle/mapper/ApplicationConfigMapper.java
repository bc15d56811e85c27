package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.ApplicationConfig;

/**
 * Mapper of ApplicationConfig; the custom queries are in mapper/life-circle/ApplicationConfigMapper.xml.
 */
public interface ApplicationConfigMapper extends BaseMapper<ApplicationConfig> {
}
