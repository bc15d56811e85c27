package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.SecurityPersonnelStructure;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of SecurityPersonnelStructure: the generic CRUD of BaseMapper.
 */
@Mapper
public interface SecurityPersonnelStructureMapper extends BaseMapper<SecurityPersonnelStructure> {
}
