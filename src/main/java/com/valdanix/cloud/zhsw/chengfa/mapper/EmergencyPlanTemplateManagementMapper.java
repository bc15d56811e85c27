/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements that return DTOs, with arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.EmergencyPlanTemplateManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyPlanTemplateManagementDTO;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyPlanTemplateManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of EmergencyPlanTemplateManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface EmergencyPlanTemplateManagementMapper extends BaseMapper<EmergencyPlanTemplateManagement> {

    /**
     * Results are mapped to the DTO, not the entity; the statement reads filters from query, and
     * MyBatis-Plus pagination reads page.
     */
    IPage<EmergencyPlanTemplateManagementDTO> page(@Param("page") Page<?> page, @Param("query") EmergencyPlanTemplateManagementQueryDTO query);

    /**
     * Gives null when no row matches; if more than one matches, MyBatis throws instead of picking
     * one.
     */
    EmergencyPlanTemplateManagementDTO getById(@Param("id") String id);
}
