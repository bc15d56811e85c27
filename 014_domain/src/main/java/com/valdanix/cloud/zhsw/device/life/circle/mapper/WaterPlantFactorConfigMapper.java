package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantFactorConfig;

/**
 * Mapper of WaterPlantFactorConfig; the custom queries are in mapper/life-circle/WaterPlantFactorConfigMapper.xml.
 */
public interface WaterPlantFactorConfigMapper extends BaseMapper<WaterPlantFactorConfig> {
}
