/*
 * Adds one XML update keyed by report id to the inherited CRUD on LaboratoryDailyReportValue.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReportValue;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of LaboratoryDailyReportValue; the custom queries are in mapper/life-circle/LaboratoryDailyReportValueMapper.xml.
 */
public interface LaboratoryDailyReportValueMapper extends BaseMapper<LaboratoryDailyReportValue> {

    /**
     * The int is the row count that MyBatis reports for the statement, so 0 means no row for that
     * reportId was touched.
     */
    int updateByReportId(@Param("reportId") String reportId);
}
