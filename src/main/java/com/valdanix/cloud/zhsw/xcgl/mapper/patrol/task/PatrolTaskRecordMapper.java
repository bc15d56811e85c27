/*
 * Inherits BaseMapper CRUD for PatrolTaskRecord and adds filtered and paged task lists, counts by
 * state and type, statistics, and lookups by facility or record id. Statistic methods mostly take
 * a DTO bound as query, and list or page methods take a search DTO bound as search. getPage,
 * objectPage, getCountByState and getList share the userIds, creatorIds and staffIds scope lists,
 * so one set of filters serves all four. Only queryTaskRecordList carries its SQL inline; MyBatis
 * binds every other method to the mapped statement of the same name in this namespace.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;

/**
 * Mapper of PatrolTaskRecord.
 */
public interface PatrolTaskRecordMapper extends BaseMapper<PatrolTaskRecord> {

    /**
     * page and the three id lists are typed Object, so any value binds. The MyBatis-Plus
     * interceptor paginates only when page is an IPage at runtime, and a null page returns every
     * matching row.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> getList(@Param("page") Object page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch search, @Param("userIds") Object userIds, @Param("creatorIds") Object creatorIds, @Param("staffIds") Object staffIds);

    java.util.Map<java.lang.String,java.lang.Integer> getPatrolCountAndPeopleCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.util.List<java.lang.String> getPatrolTaskIds(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    /**
     * The TaskRecordPageSearch is bound as query here, whereas getPage and getCount's siblings
     * bind it as search, so statement parameter paths differ.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getRecords(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsNumDTO> statisticsTaskStateNum(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskStateQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsTaskObjectDTO> statisticsTaskObject(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanBaseQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsObjectDTO> statisticsObject(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanObjectRoadQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanTaskObjectDTO> getTaskObject(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanBaseQueryDTO query);

    /**
     * Read with selectOne into one PatrolBaseInfoStatisticsDTO. getDistanceAndDuration returns the
     * same type from the same query DTO.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO getTaskStatistic(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    /**
     * Boxed Integer counts, here and in getJobObjectCount, getTaskCount, getStaffCount and
     * getPeopleCount, are null when the statement yields no row. Unboxing them without a check
     * throws NullPointerException.
     */
    java.lang.Integer getPatrolPeopleCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    /**
     * Uses the same single-row map reading as getPatrolCountAndPeopleCount, but with Object
     * values, so each column must be cast by the caller.
     */
    java.util.Map<java.lang.String,java.lang.Object> getDistancesAndDuration(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.lang.Integer getJobObjectCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getCompletionStatus(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.CompletionStatusQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountTimeDTO> getTaskCountTime(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    /**
     * A single PatrolTaskStateStatisticsDTO read with selectOne, so the statement may return at
     * most one row.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO getTaskStatistics(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO> getTaskTypeDistribution(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    /**
     * Shares its parameter and result types with getTaskTypeDistribution. The two differ only in
     * the mapped statement each is bound to.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO> getTaskTypeDistributionNoDeduplication(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getStaffCompletionStatus(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.CompletionStatusQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffRankDTO> patrolStaffRank(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.lang.Integer getTaskCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO getDistanceAndDuration(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.lang.Integer getStaffCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolDistanceAndCountDTO> getDistanceAndCountByDate(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolDistanceAndCountQueryDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolLatestTimeDTO> getLatestTimeByFormId(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolLatestTimeQueryDTO query);

    java.lang.Integer getPeopleCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getTaskInfoByFilter(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolTaskJobObjectQueryDTO query);

    /**
     * taskState is boxed, so null can be passed and is bound as a null parameter.
     */
    java.util.List<PatrolTaskRecord> getListByParam(@Param("taskState") java.lang.Integer taskState);

    /**
     * With the interceptor active, the passed Page is limited, counted and returned as the IPage
     * result. The three id lists are the same scope filters used by getCountByState.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<PatrolTaskRecord> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch search, @Param("userIds") java.util.List<java.lang.String> userIds, @Param("creatorIds") java.util.List<java.lang.String> creatorIds, @Param("staffIds") java.util.List<java.lang.String> staffIds);

    /**
     * Takes the same inputs as getPage plus a single staffId, and returns TaskPageDTO rows instead
     * of entities.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> objectPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch search, @Param("staffId") java.lang.String staffId, @Param("userIds") java.util.List<java.lang.String> userIds, @Param("creatorIds") java.util.List<java.lang.String> creatorIds, @Param("staffIds") java.util.List<java.lang.String> staffIds);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.ScanCodeDTO> getScanCodeList(@Param("facilityId") java.lang.String facilityId);

    java.util.List<java.lang.String> getDeviceIdByTaskRecordId(@Param("taskRecordId") java.lang.String taskRecordId);

    /**
     * Binds TaskRecordPageSearch as query and returns a boxed count, which is null when no row is
     * produced.
     */
    java.lang.Integer getCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch query);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> queryPatrolCount(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO query);

    /**
     * ids is a Set, so duplicates are dropped before binding. The result is an empty list, not
     * null, when nothing matches.
     */
    java.util.List<PatrolTaskRecord> getListByIds(@Param("ids") java.util.Set<java.lang.String> ids);

    /**
     * Takes the same recordIds as getEndRecordsPage but returns every matching record without
     * paging.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> getEndRecords(@Param("recordIds") java.util.List<java.lang.String> recordIds);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> floodPatrol(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO query);

    /**
     * facilityIds is typed Object, so any value, including a collection or null, is bound as
     * given.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getTaskRecordByFacilityIds(@Param("tenantId") java.lang.String tenantId, @Param("facilityIds") java.lang.Object facilityIds);

    /**
     * Bounds are bound as LocalDateTime. getCountByFacilityId and getTaskRecordTypeState take
     * their bounds as Strings instead.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(@Param("tenantId") java.lang.String tenantId, @Param("startTime") java.time.LocalDateTime startTime, @Param("endTime") java.time.LocalDateTime endTime);

    java.util.List<java.util.Map<java.lang.String,java.lang.Object>> getCountByFacilityId(@Param("tenantId") java.lang.String tenantId, @Param("facilityId") java.lang.String facilityId, @Param("startTime") java.lang.String startTime, @Param("endTime") java.lang.String endTime);

    @org.apache.ibatis.annotations.MapKey("code")
    java.util.Map<java.lang.String,java.util.Map<java.lang.String,java.lang.Long>> getTaskShoudCount(@Param("staffId") java.lang.String staffId, @Param("patrolCodes") java.util.List<java.lang.String> patrolCodes, @Param("orgIds") java.util.Set<java.lang.String> orgIds);

    /**
     * isAuto is a boxed Boolean, so null can be passed and is bound as a null parameter. The same
     * holds in getRealPeopleCount.
     */
    java.lang.Integer getTaskRecordCount(@Param("tenantId") java.lang.String tenantId, @Param("startTime") java.time.LocalDateTime startTime, @Param("endTime") java.time.LocalDateTime endTime, @Param("isAuto") java.lang.Boolean isAuto);

    java.lang.Integer getRealPeopleCount(@Param("tenantId") java.lang.String tenantId, @Param("startTime") java.time.LocalDateTime startTime, @Param("endTime") java.time.LocalDateTime endTime, @Param("isAuto") java.lang.Boolean isAuto);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO> getTaskRecordTypeState(@Param("tenantId") java.lang.String tenantId, @Param("facilityId") java.lang.String facilityId, @Param("startTime") java.lang.String startTime, @Param("endTime") java.lang.String endTime);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO> getOrgTaskRecordCountByFacilityCodes(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordCountByBusinessTypeCodeDTO> getTaskRecordCountByBusinessTypeCode(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes query);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getTaskRecordCountByTime(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes query);

    /**
     * Same search and scope lists as getPage but without a Page, so the counts cover all matching
     * records rather than one page.
     */
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateSqlDTO> getCountByState(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch search, @Param("userIds") java.util.List<java.lang.String> userIds, @Param("creatorIds") java.util.List<java.lang.String> creatorIds, @Param("staffIds") java.util.List<java.lang.String> staffIds);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateStatisticsInfoDTO> countByState(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStateStatisticSearchDTO query);

    /**
     * Read with selectOne into one PatrolTaskRecordStatisticsInfoDTO, so at most one row may come
     * back.
     */
    com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStatisticsInfoDTO statistic(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStatisticSearchDTO query);

    /**
     * The passed Page<Object> is filled by the interceptor and returned typed as
     * Page<TaskPageDTO>; generics are erased, so this is the same instance.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getDeviceTaskRecordPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch search);

    /**
     * Pages the same recordIds filter that getEndRecords returns in full.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> getEndRecordsPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("recordIds") java.util.List<java.lang.String> recordIds);

    /**
     * The <script> wrapper makes MyBatis parse the <if> tags, and because the body is XML the
     * comparisons are written as &gt;= and &lt;=. Both bounds are inclusive on start_time, and
     * each applies only when non-null. deleted = 0 and the tenant filter always apply, so a null
     * tenantId compares with NULL and matches no rows. search must be non-null because its
     * tenantId is always read. The state column is selected twice, as state and as state_int.
     * TABLE_NAME is concatenated into an annotation value, so it must be a compile-time constant.
     */
    @org.apache.ibatis.annotations.Select("<script>SELECT r.id, r.business_type_id, r.state, r.state state_int, r.over_state, r.type, r.org_id"
            + " FROM " + PatrolTaskRecord.TABLE_NAME + " r WHERE r.deleted = 0 AND r.tenant_id = #{search.tenantId}"
            + "<if test='search.startTime != null'> AND r.start_time &gt;= #{search.startTime}</if>"
            + "<if test='search.endTime != null'> AND r.start_time &lt;= #{search.endTime}</if></script>")
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO> queryTaskRecordList(@Param("search") com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskSearchDTO search);
}
