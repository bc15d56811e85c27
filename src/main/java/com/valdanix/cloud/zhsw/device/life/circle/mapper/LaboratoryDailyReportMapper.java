/*
 * Adds a paged XML listing of LaboratoryDailyReport records, filtered by
 * LaboratoryDailyReportQueryDTO, to the inherited CRUD.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReport;
import com.valdanix.zhsw.device.life.circle.dto.query.LaboratoryDailyReportQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of LaboratoryDailyReport; the custom queries are in mapper/life-circle/LaboratoryDailyReportMapper.xml.
 */
public interface LaboratoryDailyReportMapper extends BaseMapper<LaboratoryDailyReport> {

    /**
     * The Page argument picks the slice, so current 3 with size 20 gives rows 41 to 60; the
     * filters come through query.
     */
    IPage<LaboratoryDailyReport> page(Page<?> page, @Param("query") LaboratoryDailyReportQueryDTO query);
}
