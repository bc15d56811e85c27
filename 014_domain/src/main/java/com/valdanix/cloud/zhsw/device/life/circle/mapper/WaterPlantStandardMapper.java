package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandard;

/**
 * Mapper of WaterPlantStandard; the custom queries are in mapper/life-circle/WaterPlantStandardMapper.xml.
 */
public interface WaterPlantStandardMapper extends BaseMapper<WaterPlantStandard> {
}
