package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.Report;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of Report: the generic CRUD of BaseMapper.
 */
@Mapper
public interface ReportMapper extends BaseMapper<Report> {
}
