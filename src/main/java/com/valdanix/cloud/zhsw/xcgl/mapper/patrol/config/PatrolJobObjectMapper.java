/*
 * Reads job objects by id, id set, tenant, search DTO, source type and source id, counts them and
 * pages them, next to the inherited BaseMapper methods.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;

/**
 * Mapper of PatrolJobObject.
 */
public interface PatrolJobObjectMapper extends BaseMapper<PatrolJobObject> {

    /**
     * Returns one row for the id, or null when no row matches.
     */
    com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject getByIdWithDeleted(@Param("id") java.lang.String id);

    /**
     * Ids come as a Set, so each id reaches the statement once.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject> getByIdsWithDeleted(@Param("ids") java.util.Set<java.lang.String> ids);

    /**
     * Accepts any Collection of ids, so a list with repeated ids passes the repeats through to the
     * statement.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.JobObjectJcssDTO> getJcssInfo(@Param("ids") java.util.Collection<java.lang.String> ids);

    /**
     * This overload and the paged one below share one statement, because MyBatis binds statements
     * by method name. This one returns every match.
     */
    java.util.List<PatrolJobObject> getList(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO search);

    /**
     * Same statement as the list form above. The Page argument makes MyBatis-Plus return only the
     * requested slice.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<PatrolJobObject> getList(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO search);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject> getAllUnSyncComponent(@Param("tenantId") java.lang.String tenantId);

    /**
     * Returns a boxed Integer for a tenant, which is null if the statement yields no row.
     */
    java.lang.Integer getAllCount(@Param("tenantId") java.lang.String tenantId);

    /**
     * getPage is a separate statement from getList, even though both take the same search DTO.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<PatrolJobObject> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO search);

    /**
     * Takes a smallTypeId next to the name and id, and returns a boxed Integer that can be null.
     */
    Integer getNameCount(@Param("name") java.lang.String name, @Param("smallTypeId") java.lang.String smallTypeId, @Param("id") java.lang.String id);

    /**
     * Takes the same tenantId, fromType and fromId arguments as getByDeviceId, but it is bound to
     * its own statement.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO> getJobObjectInfoByfromTypeAndFromId(@Param("tenantId") java.lang.String tenantId, @Param("fromType") java.lang.Integer fromType, @Param("fromId") java.lang.String fromId);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO> getByDeviceId(@Param("tenantId") java.lang.String tenantId, @Param("fromType") java.lang.Integer fromType, @Param("fromId") java.lang.String fromId);

    /**
     * Reads the search DTO under the name search and returns DTOs of type data.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeDataDTO> getJobObjectTypeDataByTypes(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO search);
}
