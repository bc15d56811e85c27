package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WorkBenchUserModule;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of WorkBenchUserModule: the generic CRUD of BaseMapper.
 */
@Mapper
public interface WorkBenchUserModuleMapper extends BaseMapper<WorkBenchUserModule> {
}
