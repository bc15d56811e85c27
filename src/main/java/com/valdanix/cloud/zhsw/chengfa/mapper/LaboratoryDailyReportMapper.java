package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReport;
import org.apache.ibatis.annotations.Mapper;

/**
 * Mapper of LaboratoryDailyReport: the generic CRUD of BaseMapper.
 */
@Mapper
public interface LaboratoryDailyReportMapper extends BaseMapper<LaboratoryDailyReport> {
}
