/*
 * A MyBatis mapper: BaseMapper gives the entity's row operations, and each declared method runs
 * the statement bound to its name, reading its arguments under the @Param keys.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.AnnualKeyTasks;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.basic.AnnualKeyTasksDTO;
import com.valdanix.zhsw.chengfa.dto.query.AnnualKeyTasksQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of AnnualKeyTasks: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface AnnualKeyTasksMapper extends BaseMapper<AnnualKeyTasks> {

    /**
     * The statement reads its filters under the name query; results are mapped to the DTO.
     */
    IPage<AnnualKeyTasksDTO> page(@Param("page") Page<?> page, @Param("query") AnnualKeyTasksQueryDTO query);

    /**
     * Single-row result: no row gives null, and more than one makes MyBatis throw.
     */
    AnnualKeyTasksDTO getById(@Param("id") String id);
}
