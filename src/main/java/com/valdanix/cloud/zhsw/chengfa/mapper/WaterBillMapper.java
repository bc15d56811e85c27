/*
 * Extends the inherited CRUD on WaterBill with a paged listing and a count keyed by plant and
 * billing period.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WaterBill;
import org.apache.ibatis.annotations.Mapper;
import java.util.Date;

import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.WaterBillQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of WaterBill: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface WaterBillMapper extends BaseMapper<WaterBill> {

    /**
     * Paging comes from the Page argument and filters from query; the rows come back as WaterBill
     * entities.
     */
    IPage<WaterBill> page(@Param("page") Page<?> page, @Param("query") WaterBillQueryDTO query);

    /**
     * Binds waterPlantId, billStart, billEnd and id by name and returns the XML statement's int
     * count; MyBatis binds java.util.Date values with their time of day kept.
     */
    int getSameCount(@Param("waterPlantId") String waterPlantId, @Param("billStart") Date billStart, @Param("billEnd") Date billEnd, @Param("id") String id);
}
