/*
 * Inherits BaseMapper CRUD for PatrolTaskConfig and adds filtered reads plus scalar lookups and
 * counts. getPage and getList take the same search DTO and the same five id lists, so a caller can
 * build the lists once and choose paged or full output.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;

/**
 * Mapper of PatrolTaskConfig.
 */
public interface PatrolTaskConfigMapper extends BaseMapper<PatrolTaskConfig> {

    /**
     * Declared as IPage. With the pagination interceptor the Page argument is the object that gets
     * filled and returned. Each of the five lists is bound under its own name.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<PatrolTaskConfig> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO search, @Param("taskRecordIds") java.util.List<java.lang.String> taskRecordIds, @Param("userIds") java.util.List<java.lang.String> userIds, @Param("creatorIds") java.util.List<java.lang.String> creatorIds, @Param("keyWordCreatorIds") java.util.List<java.lang.String> keyWordCreatorIds, @Param("keyWordAppUserIds") java.util.List<java.lang.String> keyWordAppUserIds);

    java.util.List<PatrolTaskConfig> getList(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO search, @Param("taskRecordIds") java.util.List<java.lang.String> taskRecordIds, @Param("userIds") java.util.List<java.lang.String> userIds, @Param("creatorIds") java.util.List<java.lang.String> creatorIds, @Param("keyWordCreatorIds") java.util.List<java.lang.String> keyWordCreatorIds, @Param("keyWordAppUserIds") java.util.List<java.lang.String> keyWordAppUserIds);

    /**
     * The boxed Integer is read with selectOne, so it is null if the statement yields no row.
     * Compare it to zero only after a null check, because unboxing null throws
     * NullPointerException.
     */
    java.lang.Integer getSameCount(@Param("name") java.lang.String name, @Param("type") java.lang.Integer type, @Param("id") java.lang.String id);

    /**
     * Returns a single String through selectOne. That is null when nothing matches, and
     * TooManyResultsException is thrown when several rows match.
     */
    java.lang.String getTemplateId(@Param("tenantId") java.lang.String tenantId, @Param("businessTypeId") java.lang.String businessTypeId);

    /**
     * startTime and endTime are bound as LocalDateTime values, not strings, so no text format is
     * involved.
     */
    java.lang.Integer getCount(@Param("tenantId") java.lang.String tenantId, @Param("jobClass") java.lang.String jobClass, @Param("startTime") java.time.LocalDateTime startTime, @Param("endTime") java.time.LocalDateTime endTime);

    java.lang.Integer getCopyCount(@Param("taskConfigId") java.lang.String taskConfigId);
}
