package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.StructureManagementExtend;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of StructureManagementExtend: the generic CRUD of BaseMapper.
 */
@Mapper
public interface StructureManagementExtendMapper extends BaseMapper<StructureManagementExtend> {
}
