package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardCode;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of WaterPlantStandardCode: the generic CRUD of BaseMapper.
 */
@Mapper
public interface WaterPlantStandardCodeMapper extends BaseMapper<WaterPlantStandardCode> {
}
