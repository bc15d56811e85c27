/*
 * Pages patrol standard configurations as DTOs through one custom query, next to the inherited
 * BaseMapper methods.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardConfig;

/**
 * Mapper of PatrolStandardConfig.
 */
public interface PatrolStandardConfigMapper extends BaseMapper<PatrolStandardConfig> {

    /**
     * The Page argument sets the size and current page, and the search DTO is read under the name
     * search.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardConfigDTO> pageSelective(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardConfigSearchDTO search);
}
