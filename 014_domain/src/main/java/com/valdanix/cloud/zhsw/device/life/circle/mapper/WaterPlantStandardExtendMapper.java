package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandardExtend;

/**
 * Mapper of WaterPlantStandardExtend; the custom queries are in mapper/life-circle/WaterPlantStandardExtendMapper.xml.
 */
public interface WaterPlantStandardExtendMapper extends BaseMapper<WaterPlantStandardExtend> {
}
