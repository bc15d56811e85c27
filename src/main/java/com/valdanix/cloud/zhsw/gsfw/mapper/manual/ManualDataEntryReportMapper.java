/*
 * Adds a single read, a paged listing and an unpaged list to the inherited CRUD on
 * ManualDataEntryReport; the two lists share ManualDataEntryQueryDTO as their filter.
 */
package com.valdanix.cloud.zhsw.gsfw.mapper.manual;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.valdanix.zhsw.gsfw.domain.manual.ManualDataEntryReport;
import com.valdanix.zhsw.gsfw.dto.query.manual.ManualDataEntryQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 手工录入-报告Mapper
 */
@Mapper
public interface ManualDataEntryReportMapper extends BaseMapper<ManualDataEntryReport> {

    /**
     * Returns null when no row matches, and MyBatis throws TooManyResultsException when more than
     * one row matches.
     */
    ManualDataEntryReport getById(@Param("id") String id);

    /**
     * Takes an IPage of the entity type rather than a Page<?>; the returned page holds the
     * matching records for the requested slice.
     */
    IPage<ManualDataEntryReport> page(IPage<ManualDataEntryReport> page, @Param("query") ManualDataEntryQueryDTO query);

    /**
     * Unpaged, so every match comes back in one list, which is empty when nothing matches.
     */
    List<ManualDataEntryReport> monitorList(@Param("query") ManualDataEntryQueryDTO query);
}
