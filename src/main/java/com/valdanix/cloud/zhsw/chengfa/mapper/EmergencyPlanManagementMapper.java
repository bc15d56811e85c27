/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements that return DTOs, with arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.EmergencyPlanManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanManagementDTO;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of EmergencyPlanManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface EmergencyPlanManagementMapper extends BaseMapper<EmergencyPlanManagement> {

    /**
     * The statement reads filters from query; MyBatis-Plus pagination reads page.
     */
    IPage<EmergencyPlanManagementDTO> page(@Param("page") Page<?> page, @Param("query") EmergencyPlanManagementQueryDTO query);

    /**
     * Gives null when no row matches; if more than one matches, MyBatis throws instead of picking
     * one.
     */
    EmergencyPlanManagementDTO getById(@Param("id") String id);
}
