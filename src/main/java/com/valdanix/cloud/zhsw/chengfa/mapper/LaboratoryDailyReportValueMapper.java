package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReportValue;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of LaboratoryDailyReportValue: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface LaboratoryDailyReportValueMapper extends BaseMapper<LaboratoryDailyReportValue> {

    /**
     * Returns the count of rows the statement changed. 0 means nothing matched, which is not
     * reported as an error.
     */
    int updateByReportId(@Param("reportId") String reportId);
}
