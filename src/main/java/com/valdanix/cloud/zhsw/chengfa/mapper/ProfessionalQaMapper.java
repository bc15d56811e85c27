/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements that return DTOs.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.ProfessionalQa;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalQaDTO;
import com.valdanix.zhsw.chengfa.dto.query.ProfessionalQaQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of ProfessionalQa: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface ProfessionalQaMapper extends BaseMapper<ProfessionalQa> {

    /**
     * Gives null when no row matches; more than one row makes MyBatis throw.
     */
    ProfessionalQaDTO getById(@Param("id") String id);

    /**
     * The statement reads filters from query; MyBatis-Plus pagination reads page.
     */
    IPage<ProfessionalQaDTO> page(@Param("page") Page<?> page, @Param("query") ProfessionalQaQueryDTO query);
}
