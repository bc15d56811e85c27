/*
 * A MyBatis mapper whose inherited BaseMapper methods cover single-table rows, while the two
 * declared methods map to named statements returning DTOs.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.AnnualProductionPlan;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualProductionPlanDTO;
import com.valdanix.zhsw.chengfa.dto.query.AnnualProductionPlanQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of AnnualProductionPlan: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface AnnualProductionPlanMapper extends BaseMapper<AnnualProductionPlan> {

    /**
     * MyBatis-Plus pagination takes the page number and size from page; the statement sees the
     * filters as query.
     */
    IPage<AnnualProductionPlanDTO> page(@Param("page") Page<?> page, @Param("query") AnnualProductionPlanQueryDTO query);

    /**
     * Returns null when no row matches; more than one row makes MyBatis throw.
     */
    AnnualProductionPlanDTO getById(@Param("id") String id);
}
