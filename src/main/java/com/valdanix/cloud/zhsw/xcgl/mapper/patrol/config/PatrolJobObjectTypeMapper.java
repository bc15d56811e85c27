/*
 * Reads job object types by type, parent and tenant, or by a query DTO, pages them, and counts
 * them by name under a parent.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;

/**
 * Mapper of PatrolJobObjectType.
 */
public interface PatrolJobObjectTypeMapper extends BaseMapper<PatrolJobObjectType> {

    /**
     * type is a boxed Integer and parentId a String, so either can reach the statement as null.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType> getListByParam(@Param("type") java.lang.Integer type, @Param("parentId") java.lang.String parentId, @Param("tenantId") java.lang.String tenantId);

    /**
     * Returns a boxed Integer for a name under a parent with an id, and the value is null if the
     * statement yields no row.
     */
    Integer getNameCount(@Param("name") java.lang.String name, @Param("parentId") java.lang.String parentId, @Param("id") java.lang.String id);

    /**
     * The Page argument sets the size and current page for the query DTO, and the returned IPage
     * holds that slice.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<PatrolJobObjectType> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO query);

    /**
     * Returns every match for the same query DTO that getPage takes, with no paging.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType> getList(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO query);
}
