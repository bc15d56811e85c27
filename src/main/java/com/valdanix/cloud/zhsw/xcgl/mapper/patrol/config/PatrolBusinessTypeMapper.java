/*
 * Reads business types by code, tenant, ids or search DTO, pages them, and counts them by name or
 * by tenant within a time range.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;

/**
 * Mapper of PatrolBusinessType.
 */
public interface PatrolBusinessTypeMapper extends BaseMapper<PatrolBusinessType> {

    /**
     * Returns a single DTO for a code within a tenant. MyBatis fails on more than one matching row
     * and returns null on none.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO getByCode(@Param("code") java.lang.String code, @Param("tenantId") java.lang.String tenantId);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO> getList(@Param("tenantId") java.lang.String tenantId);

    /**
     * This overload and the paged one below share one statement, because MyBatis binds statements
     * by method name. This one returns all matching rows.
     */
    java.util.List<PatrolBusinessType> getPage(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO search, @Param("tenantId") java.lang.String tenantId);

    /**
     * Adds a Page to the same search and tenant arguments, so MyBatis-Plus returns only the
     * requested slice.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<PatrolBusinessType> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<PatrolBusinessType> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.BusinessTypeSearchDTO search, @Param("tenantId") java.lang.String tenantId);

    /**
     * Returns a boxed Integer, which is null if the statement yields no row.
     */
    Integer getNameCount(@Param("name") java.lang.String name, @Param("id") java.lang.String id);

    /**
     * Counts within a tenant between two LocalDateTime values, which the statement reads as
     * startTime and endTime.
     */
    java.lang.Integer getAllCount(@Param("tenantId") java.lang.String tenantId, @Param("startTime") java.time.LocalDateTime startTime, @Param("endTime") java.time.LocalDateTime endTime);

    /**
     * Ids come as a Set, so each id reaches the statement only once.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType> getListByIds(@Param("ids") java.util.Set<java.lang.String> ids);
}
