/*
 * A MyBatis mapper: BaseMapper handles the entity's rows, and the two declared methods run named
 * statements that return DTOs, with arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.EmergencyDrillManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.EmergencyDrillManagementDTO;
import com.valdanix.zhsw.chengfa.dto.query.EmergencyDrillManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of EmergencyDrillManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface EmergencyDrillManagementMapper extends BaseMapper<EmergencyDrillManagement> {

    /**
     * The statement reads filters from query; MyBatis-Plus pagination reads page.
     */
    IPage<EmergencyDrillManagementDTO> page(@Param("page") Page<?> page, @Param("query") EmergencyDrillManagementQueryDTO query);

    /**
     * Gives null when no row matches; if more than one matches, MyBatis throws instead of picking
     * one.
     */
    EmergencyDrillManagementDTO getById(@Param("id") String id);
}
