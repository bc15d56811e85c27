package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;

/**
 * Mapper of PatrolJobObjectType.
 */
public interface PatrolJobObjectTypeMapper extends BaseMapper<PatrolJobObjectType> {

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType> getListByParam(@Param("p0") java.lang.Integer p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2);

    Integer getNameCount(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2);

    com.baomidou.mybatisplus.core.metadata.IPage<PatrolJobObjectType> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO p1);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType> getList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO p0);
}
