/*
 * Exposes the inherited CRUD for SafetyManagementSystem entities plus two XML reads that return
 * SafetyManagementSystemDTO instead of the entity.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.SafetyManagementSystem;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.response.SafetyManagementSystemDTO;
import com.valdanix.zhsw.chengfa.dto.query.SafetyManagementSystemQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of SafetyManagementSystem: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface SafetyManagementSystemMapper extends BaseMapper<SafetyManagementSystem> {

    /**
     * The Page argument carries the current page and size, so current 2 with size 10 asks for rows
     * 11 to 20; the XML reads the filters as query fields.
     */
    IPage<SafetyManagementSystemDTO> page(@Param("page") Page<?> page, @Param("query") SafetyManagementSystemQueryDTO query);

    /**
     * Returns the DTO rather than the entity that the inherited selectById gives, and null when no
     * row matches.
     */
    SafetyManagementSystemDTO getById(@Param("id") String id);
}
