package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;

/**
 * Mapper of PatrolTaskRecord.
 */
public interface PatrolTaskRecordMapper extends BaseMapper<PatrolTaskRecord> {

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> getList(@Param("p0") Object p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p1, @Param("p2") Object p2, @Param("p3") Object p3, @Param("p4") Object p4);

    java.util.Map<java.lang.String,java.lang.Integer> getPatrolCountAndPeopleCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<java.lang.String> getPatrolTaskIds(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getRecords(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsNumDTO> statisticsTaskStateNum(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskStateQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsTaskObjectDTO> statisticsTaskObject(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanBaseQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsObjectDTO> statisticsObject(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanObjectRoadQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanTaskObjectDTO> getTaskObject(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanBaseQueryDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO getTaskStatistic(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.lang.Integer getPatrolPeopleCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.Map<java.lang.String,java.lang.Object> getDistancesAndDuration(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.lang.Integer getJobObjectCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getCompletionStatus(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.CompletionStatusQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountTimeDTO> getTaskCountTime(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO getTaskStatistics(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO> getTaskTypeDistribution(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO> getTaskTypeDistributionNoDeduplication(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getStaffCompletionStatus(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.CompletionStatusQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffRankDTO> patrolStaffRank(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.lang.Integer getTaskCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO getDistanceAndDuration(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.lang.Integer getStaffCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolDistanceAndCountDTO> getDistanceAndCountByDate(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolDistanceAndCountQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolLatestTimeDTO> getLatestTimeByFormId(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolLatestTimeQueryDTO p0);

    java.lang.Integer getPeopleCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getTaskInfoByFilter(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolTaskJobObjectQueryDTO p0);

    java.util.List<PatrolTaskRecord> getListByParam(@Param("p0") java.lang.Integer p0);

    com.baomidou.mybatisplus.core.metadata.IPage<PatrolTaskRecord> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p1, @Param("p2") java.util.List<java.lang.String> p2, @Param("p3") java.util.List<java.lang.String> p3, @Param("p4") java.util.List<java.lang.String> p4);

    com.baomidou.mybatisplus.core.metadata.IPage<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> objectPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p1, @Param("p2") java.lang.String p2, @Param("p3") java.util.List<java.lang.String> p3, @Param("p4") java.util.List<java.lang.String> p4, @Param("p5") java.util.List<java.lang.String> p5);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.ScanCodeDTO> getScanCodeList(@Param("p0") java.lang.String p0);

    java.util.List<java.lang.String> getDeviceIdByTaskRecordId(@Param("p0") java.lang.String p0);

    java.lang.Integer getCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> queryPatrolCount(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO p0);

    java.util.List<PatrolTaskRecord> getListByIds(@Param("p0") java.util.Set<java.lang.String> p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> getEndRecords(@Param("p0") java.util.List<java.lang.String> p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> floodPatrol(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getTaskRecordByFacilityIds(@Param("p0") java.lang.String p0, @Param("p1") java.lang.Object p1);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(@Param("p0") java.lang.String p0, @Param("p1") java.time.LocalDateTime p1, @Param("p2") java.time.LocalDateTime p2);

    java.util.List<java.util.Map<java.lang.String,java.lang.Object>> getCountByFacilityId(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2, @Param("p3") java.lang.String p3);

    @org.apache.ibatis.annotations.MapKey("code")
    java.util.Map<java.lang.String,java.util.Map<java.lang.String,java.lang.Long>> getTaskShoudCount(@Param("p0") java.lang.String p0, @Param("p1") java.util.List<java.lang.String> p1, @Param("p2") java.util.Set<java.lang.String> p2);

    java.lang.Integer getTaskRecordCount(@Param("p0") java.lang.String p0, @Param("p1") java.time.LocalDateTime p1, @Param("p2") java.time.LocalDateTime p2, @Param("p3") java.lang.Boolean p3);

    java.lang.Integer getRealPeopleCount(@Param("p0") java.lang.String p0, @Param("p1") java.time.LocalDateTime p1, @Param("p2") java.time.LocalDateTime p2, @Param("p3") java.lang.Boolean p3);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO> getTaskRecordTypeState(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1, @Param("p2") java.lang.String p2, @Param("p3") java.lang.String p3);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO> getOrgTaskRecordCountByFacilityCodes(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordCountByBusinessTypeCodeDTO> getTaskRecordCountByBusinessTypeCode(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getTaskRecordCountByTime(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes p0);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateSqlDTO> getCountByState(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p0, @Param("p1") java.util.List<java.lang.String> p1, @Param("p2") java.util.List<java.lang.String> p2, @Param("p3") java.util.List<java.lang.String> p3);

    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateStatisticsInfoDTO> countByState(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStateStatisticSearchDTO p0);

    com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStatisticsInfoDTO statistic(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStatisticSearchDTO p0);

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO> getDeviceTaskRecordPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch p1);

    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord> getEndRecordsPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> p0, @Param("p1") java.util.List<java.lang.String> p1);

    @org.apache.ibatis.annotations.Select("<script>SELECT r.id, r.business_type_id, r.state, r.state state_int, r.over_state, r.type, r.org_id"
            + " FROM " + PatrolTaskRecord.TABLE_NAME + " r WHERE r.deleted = 0 AND r.tenant_id = #{p0.tenantId}"
            + "<if test='p0.startTime != null'> AND r.start_time &gt;= #{p0.startTime}</if>"
            + "<if test='p0.endTime != null'> AND r.start_time &lt;= #{p0.endTime}</if></script>")
    java.util.List<com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordDTO> queryTaskRecordList(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskSearchDTO p0);
}
