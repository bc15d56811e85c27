package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandard;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of WaterPlantStandard: the generic CRUD of BaseMapper.
 */
@Mapper
public interface WaterPlantStandardMapper extends BaseMapper<WaterPlantStandard> {
}
