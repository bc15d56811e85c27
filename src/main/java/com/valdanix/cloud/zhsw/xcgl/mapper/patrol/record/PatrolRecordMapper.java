/*
 * Inherits BaseMapper CRUD for PatrolRecord and adds lookups by task record and job object, staff
 * statistics, start and end counts, and tenant-wide reads over a time window passed as strings.
 * The staff statistics come in page and list pairs that share PatrolStaffStatisticsQueryDTO and a
 * Page argument. The same filters therefore serve both paged display and full output.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;

/**
 * Mapper of PatrolRecord.
 */
public interface PatrolRecordMapper extends BaseMapper<PatrolRecord> {

    /**
     * Read with selectOne: a missing pair gives null, and several records for the same
     * taskRecordId and jobObjectId throw TooManyResultsException.
     */
    com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord getByParam(@Param("taskRecordId") java.lang.String taskRecordId, @Param("jobObjectId") java.lang.String jobObjectId);

    /**
     * Aggregates into one CompletionStatusDTO through selectOne, so the statement may produce at
     * most one row. userId is typed Object and is bound exactly as passed.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.CompletionStatusDTO completionStatus(@Param("taskRecordIds") java.util.List<java.lang.String> taskRecordIds, @Param("userId") Object userId);

    /**
     * With the pagination interceptor active, the passed Page is limited, given its total by a
     * count query, and returned as the result.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> getPatrolStaffStatisticsPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO query);

    /**
     * Same parameters as getPatrolStaffStatisticsPage. Passing a null page leaves the interceptor
     * nothing to apply, so every matching row is listed.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> getPatrolStaffStatisticsList(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO query);

    /**
     * The detail counterpart of getPatrolStaffStatisticsPage, reusing the same query DTO type. The
     * Page returned is the one passed in.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> getPatrolStaffStatisticDetailPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO query);

    /**
     * As with getPatrolStaffStatisticsList, a null page returns the full detail list instead of
     * one page.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> getPatrolStaffStatisticDetailList(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO query);

    /**
     * Shares both parameters with getEndCount. Because jobObjectIds is a Set, duplicates are
     * already removed before binding.
     */
    Integer getStartCount(@Param("startDTO") com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO startDTO, @Param("jobObjectIds") java.util.Set<java.lang.String> jobObjectIds);

    Integer getEndCount(@Param("startDTO") com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO startDTO, @Param("jobObjectIds") java.util.Set<java.lang.String> jobObjectIds);

    /**
     * startTime and endTime are bound as Strings, so the caller decides their text format. Results
     * come back as an empty list, not null, when nothing falls in the window.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordDistanceDTO> getInfoByTime(@Param("tenantId") java.lang.String tenantId, @Param("startTime") java.lang.String startTime, @Param("endTime") java.lang.String endTime);

    /**
     * Same tenant and string time parameters as getInfoByTime, but returns PatrolRecordLineDTO
     * rows.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineDTO> getPatrolRecordLine(@Param("tenantId") java.lang.String tenantId, @Param("startTime") java.lang.String startTime, @Param("endTime") java.lang.String endTime);

    /**
     * Returns the same PatrolRecordLineDTO type as getPatrolRecordLine for the same tenant and
     * time window, through a separate mapped statement.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineDTO> getLinePatrolRecordWorkOrder(@Param("tenantId") java.lang.String tenantId, @Param("startTime") java.lang.String startTime, @Param("endTime") java.lang.String endTime);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordClockDTO> getClockUser(@Param("tenantId") java.lang.String tenantId, @Param("taskRecordId") java.lang.String taskRecordId);

    /**
     * Returns an empty list, not null, when no record has this patrolId.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord> getByPatrolId(@Param("patrolId") java.lang.String patrolId);
}
