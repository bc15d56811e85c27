package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.ReportConfig;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of ReportConfig: the generic CRUD of BaseMapper.
 */
@Mapper
public interface ReportConfigMapper extends BaseMapper<ReportConfig> {
}
