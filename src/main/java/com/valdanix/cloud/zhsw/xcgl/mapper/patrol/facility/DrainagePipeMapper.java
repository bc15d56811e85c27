/*
 * Inherits BaseMapper CRUD for DrainagePipe and adds a paged query and a list query over
 * DrainagePipeDTO rows, which take the same two parameters.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.facility;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.facility.DrainagePipe;

/**
 * Mapper of DrainagePipe.
 */
public interface DrainagePipeMapper extends BaseMapper<DrainagePipe> {

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeDTO> page(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeDTO> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.facility.DrainagePipeQueryDTO query);

    /**
     * Takes the same Page as page but returns a plain list. With a null page the interceptor finds
     * no IPage to apply, so every matching row is returned.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeDTO> list(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.facility.DrainagePipeDTO> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.facility.DrainagePipeQueryDTO query);
}
