/*
 * Inherits BaseMapper CRUD for PatrolTaskObject and adds lookups by task record or job object,
 * counts, grouped statistics, and a paged or listed search. getPage and getList take the same Page
 * and TaskRecordPageSearch, so one search object serves both outputs.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;

/**
 * Mapper of PatrolTaskObject.
 */
public interface PatrolTaskObjectMapper extends BaseMapper<PatrolTaskObject> {

    /**
     * Read with selectOne, so it gives null on no match and throws TooManyResultsException on
     * several matches. districtId and isOver are typed Object and are bound exactly as given.
     */
    com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject getByParam(@Param("taskRecordId") java.lang.String taskRecordId, @Param("jobObjectId") java.lang.String jobObjectId, @Param("districtId") Object districtId, @Param("isOver") Object isOver);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject> getListByTaskRecordId(@Param("taskRecordId") java.lang.String taskRecordId);

    /**
     * jobObjectIds is a Set, so duplicate ids are removed before binding. The returned list is
     * empty, not null, when nothing matches.
     */
    java.util.List<java.lang.String> getRecordIdsListByJobObjectId(@Param("jobObjectIds") java.util.Set<java.lang.String> jobObjectIds, @Param("timeQuery") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TimeFacilityIdDTO timeQuery);

    /**
     * isOver is typed Object and is bound as passed, alongside the query DTO.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupInfoDTO> statisticGroupList(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticGroupQueryDTO query, @Param("isOver") Object isOver);

    /**
     * Counts are boxed, so the result is null if the statement yields no row. isOverList is bound
     * as a list of Integer values.
     */
    Integer getCountByParam(@Param("taskRecordId") java.lang.String taskRecordId, @Param("isOverList") java.util.List<java.lang.Integer> isOverList);

    /**
     * Collected into a Set, so ids that repeat across rows appear once.
     */
    java.util.Set<java.lang.String> getAllCaseInfoIds(@Param("tenantId") java.lang.String tenantId);

    /**
     * With the pagination interceptor active, the passed Page is limited, counted and returned as
     * the IPage result.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch search);

    /**
     * Same parameters as getPage. A null page makes the interceptor skip pagination, so all
     * matching rows are listed.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO> getList(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch search);

    /**
     * Takes only the job object ids. getRecordIdsListByJobObjectId takes the same Set plus a time
     * filter.
     */
    java.util.List<java.lang.String> getRecordIdsByJobObjectId(@Param("jobObjectIds") java.util.Set<java.lang.String> jobObjectIds);

    java.util.List<java.lang.String> getUnfinishObject(@Param("taskRecordId") java.lang.String taskRecordId);

    /**
     * isOver is a boxed Integer, so null can be passed and is bound as a null parameter.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject> getRunningList(@Param("userId") java.lang.String userId, @Param("isOver") java.lang.Integer isOver);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO> getSmallTypeObject(@Param("jobClass") java.lang.String jobClass, @Param("tenantId") java.lang.String tenantId);

    /**
     * fromType is a boxed Integer and may be passed as null.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.FacilityWorkOrderDTO> getFacilityWorkOrderList(@Param("tenantId") java.lang.String tenantId, @Param("fromId") java.lang.String fromId, @Param("fromType") Integer fromType);
}
