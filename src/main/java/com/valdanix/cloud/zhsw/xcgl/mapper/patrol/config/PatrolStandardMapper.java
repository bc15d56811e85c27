/*
 * Lists or pages patrol standards as DTOs through one search DTO, next to the inherited BaseMapper
 * methods.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandard;

/**
 * Mapper of PatrolStandard.
 */
public interface PatrolStandardMapper extends BaseMapper<PatrolStandard> {

    /**
     * Both pageSelective overloads run one statement, because MyBatis binds statements by method
     * name. This form returns every match.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardDTO> pageSelective(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSearchDTO search);

    /**
     * Same statement as above. The Page argument makes MyBatis-Plus return only the requested
     * slice.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolStandardDTO> pageSelective(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardSearchDTO search);
}
