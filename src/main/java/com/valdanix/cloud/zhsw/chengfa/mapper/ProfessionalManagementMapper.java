/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements that return DTOs.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.ProfessionalManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalManagementDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProfessionalManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of ProfessionalManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface ProfessionalManagementMapper extends BaseMapper<ProfessionalManagement> {

    /**
     * Gives null when no row matches; if more than one matches, MyBatis throws instead of picking
     * one.
     */
    ProfessionalManagementDTO getById(@Param("id") String id);

    /**
     * Results are mapped to the DTO; the statement reads filters from query, and MyBatis-Plus
     * pagination reads page.
     */
    IPage<ProfessionalManagementDTO> page(@Param("page") Page<?> page, @Param("query") ProfessionalManagementQueryDTO query);
}
