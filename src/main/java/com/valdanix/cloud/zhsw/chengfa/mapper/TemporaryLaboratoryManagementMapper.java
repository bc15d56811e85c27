/*
 * Adds one paged XML listing to the inherited CRUD on TemporaryLaboratoryManagement; the listing
 * returns the entities.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.TemporaryLaboratoryManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.TemporaryLaboratoryManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of TemporaryLaboratoryManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface TemporaryLaboratoryManagementMapper extends BaseMapper<TemporaryLaboratoryManagement> {

    /**
     * The Page argument sets the slice, so current 2 with size 15 gives rows 16 to 30; the XML
     * reads the filter values from query.
     */
    IPage<TemporaryLaboratoryManagement> page(@Param("page") Page<?> page, @Param("query") TemporaryLaboratoryManagementQueryDTO query);
}
