/*
 * Pages patrol standard groups as DTOs through one custom query, next to the inherited BaseMapper
 * methods.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardGroup;

/**
 * Mapper of PatrolStandardGroup.
 */
public interface PatrolStandardGroupMapper extends BaseMapper<PatrolStandardGroup> {

    /**
     * MyBatis-Plus takes the size and current page from the Page argument and returns that slice
     * as PatrolStandardGroupDTO records.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardGroupDTO> pageSelective(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardGroupSearchDTO search);
}
