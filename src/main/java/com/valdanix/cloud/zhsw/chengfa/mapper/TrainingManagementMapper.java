/*
 * Combines the inherited CRUD on TrainingManagement with a paged listing and a single read, both
 * returning TrainingManagementDTO from the XML.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.TrainingManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.TrainingManagementDTO;
import com.valdanix.zhsw.chengfa.dto.query.TrainingManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of TrainingManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface TrainingManagementMapper extends BaseMapper<TrainingManagement> {

    /**
     * The filters reach the XML as query and paging as page; the result is one page of DTOs.
     */
    IPage<TrainingManagementDTO> page(@Param("page") Page<?> page, @Param("query") TrainingManagementQueryDTO query);

    /**
     * Returns a DTO rather than the entity that the inherited selectById gives; MyBatis throws
     * TooManyResultsException if more than one row comes back.
     */
    TrainingManagementDTO getById(@Param("id") String id);
}
