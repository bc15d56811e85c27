/*
 * Inherits BaseMapper CRUD for PatrolTarget and adds one paged search returning
 * PatrolTargetResponseDTO.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTarget;

/**
 * Mapper of PatrolTarget.
 */
public interface PatrolTargetMapper extends BaseMapper<PatrolTarget> {

    /**
     * Passes a Page<Object> and gets the same instance back typed as
     * Page<PatrolTargetResponseDTO>; this works because generic types are erased at runtime.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.target.PatrolTargetResponseDTO> page(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.target.PatrolTargetSearchDTO search);
}
