package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WorkBenchRoleModule;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of WorkBenchRoleModule: the generic CRUD of BaseMapper.
 */
@Mapper
public interface WorkBenchRoleModuleMapper extends BaseMapper<WorkBenchRoleModule> {
}
