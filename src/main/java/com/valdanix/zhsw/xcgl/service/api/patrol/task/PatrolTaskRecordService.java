package com.valdanix.zhsw.xcgl.service.api.patrol.task;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ScanCodeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectGpsDTO;
import org.springframework.data.domain.Sort;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskCountAndOrderCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TimeFacilityIdDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStateStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.AddObjectWithPatrolDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FloodPatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordCountByBusinessTypeCodeDTO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * 巡查任务记录表记录表 服务类
 */
public interface PatrolTaskRecordService extends IService<PatrolTaskRecord> {

    /**
     * 生成测试巡查
     * @param patrolTaskRecord task对象
     */
    void genTaskRecord(PatrolTaskRecord patrolTaskRecord);

    /**
     * Sets the task state (and the overdue flag) of a record from its times.
     */
    void setTaskState(PatrolTaskRecord record);

    /**
     * 生成任务编号
     */
    String getCode(PatrolTaskRecord record);

    /**
     * Returns one page of task records matching the search; the page size and index come from the
     * search object. Pairs with getList and count, which take the same search type.
     */
    Page<TaskPageDTO> getPage(TaskRecordPageSearch search);

    /**
     * 设施相关任务
     * @param search search
     * @return Page<TaskPageDTO> search
     */
    Page<TaskPageDTO> objectPage(TaskRecordPageSearch search);

    /**
     * 任务详情
     * @param tenantId 租户ID
     * @param id 任务ID
     * @param coordType 坐标系
     * @return TaskDetailDTO
     */
    TaskDetailDTO getDetail(String tenantId, String id, String coordType);

    /**
     * 任务对象轨迹
     */
    TaskObjectGpsDTO getTaskObjectGpsData(String tenantId, String id, String coordType);

    /**
     * 设施扫码可选的任务
     */
    List<ScanCodeDTO> getScanCodeList(String facilityId);

    /**
     * 任务对象所在任务的详情
     */
    List<TaskDetailDTO> getDetailList(String tenantId, String userId, List<PatrolTaskObject> taskObjects, String coordType);

    /**
     * 终止任务
     */
    void updateRunningState(String id, String endReason);

    /**
     * 领取任务
     */
    void updateReceive(String id);

    /**
     * 计算覆盖率
     */
    void calculateCoverRate(PatrolTaskRecord taskRecord);

    /**
     * 更新数据
     * @param tenantId tenantId
     * @param userId userId
     * @param recordId recordId
     * @param address address
     */
    void putData(@NotNull(message = "请先登录") String tenantId, String userId, String recordId, String address);

    /**
     * 渠道-设施巡查任务关系copy
     * @param userId userId
     * @param record record
     * @return TaskDetailDTO
     */
    TaskDetailDTO copyRecord(String userId, PatrolTaskRecord record);

    /**
     * 根据巡查配置生成巡查任务
     * @param config config
     * @return void
     */
    void genRecord(PatrolTaskConfig config);

    /**
     * 实时巡查
     * @param search search
     * @return List<PatrolCountDTO> search
     */
    List<PatrolCountDTO> nowPatrol(NowPatrolQueryDTO search);

    /**
     * Map<String, String>
     * @param ids ids
     * @return Map<String, String> ids
     */
    Map<String, String> idNameMap(Set<String> ids);

    /**
     * 时间轴-巡查
     * @param search 入参
     * @return List<PatrolCountDTO>
     */
    List<PatrolCountDTO> patrolTrend(NowPatrolQueryDTO search);

    /**
     * 查询任务记录列表
     * @param search search
     * @return List<TaskPageDTO> search
     */
    List<TaskPageDTO> getList(Sort sort, TaskRecordPageSearch search);

    /**
     * Gives the total number of records matching the same search as getList and getPage. It
     * returns a boxed Integer, so callers that unbox it should allow for a null result.
     */
    Integer count(TaskRecordPageSearch search);

    /**
     * Returns a JSON string of column settings for the given task type and job class. The
     * string is passed back as-is, and the caller has to parse it.
     */
    String getColumnJson(Integer type,String jobClass);

    /**
     * 根据设备Id查询任务
     * @param tenantId 租户Id
     * @param deviceId 关联设备Id
     * @return List<TaskDetailDTO> deviceId
     */
    List<TaskDetailDTO> getRecordByDeviceId(String tenantId, String deviceId);

    /**
     * 根据设施Id查询任务
     * @param tenantId 租户Id
     * @param facilityId 设施Id
     * @return List<TaskDetailDTO> facilityId
     */
    List<TaskDetailDTO> getRecordByFacilityId(String tenantId, String facilityId);

    /**
     * 任务生成任务记录
     * @param genTaskRecordDTO genTaskRecordDTO
     * @return void
     */
    void genTaskRecordByDto(GenTaskRecordDTO genTaskRecordDTO);

    /**
     * 防汛巡查统计
     * @param search 入参
     * @return FloodPatrolStatisticDTO
     */
    FloodPatrolStatisticDTO floodPatrol(NowPatrolQueryDTO search);

    /**
     * 巡查任务作业转发
     * @param tenantId 租户Id
     * @param userId 用户Id
     * @param transmitInfo 转发实体
     * @return TaskDetailDTO
     */
    TaskDetailDTO transmit(String tenantId, String userId, PatrolTransmitDTO transmitInfo);

    /**
     * Lists task records by facility using the same query type as nowPatrol and patrolTrend. This
     * keeps one search object for the real-time, trend and record views.
     */
    List<TaskPageDTO> getTaskRecordByFacilityIds(NowPatrolQueryDTO search);

    /**
     * 今日巡查任务执行情况统计
     * @param tenantId 租户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return
     */
    List<PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(String tenantId,LocalDateTime startTime,LocalDateTime endTime);

    /**
     * Pages the task records for a facility within a tenant. tenantId is passed separately from
     * the query object, so the caller has to supply both.
     */
    Page<TaskDetailDTO> getRecordPageByFacilityId(String tenantId, TimeFacilityIdDTO query);

    /**
     * Counts records per key for a facility within a tenant over a time range. Ids and times are
     * passed as plain strings, so their format is set by the implementation and not checked by
     * this signature.
     */
    Map<String, Integer> getCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime);

    /**
     * 巡查任务管理查询任务数量
     * @param tenantId
     * @param staffId
     * @param userId
     * @param query
     * @return
     */
    Map<String, Long> getTaskCountAndOrderCount(String tenantId, String staffId, String userId,
        List<TaskCountAndOrderCountQueryDTO> query);

    /**
     * 查询所有巡查任务数量
     * @param tenantId 租户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param isAuto isAuto
     * @return Integer
     */
    Integer getTaskRecordCountSdk(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto);

    /**
     * 查询所有巡查人员数量
     * @param tenantId 租户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param isAuto isAuto
     * @return Integer
     */
    Integer getRealPeopleCount(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto);

    /**
     * 查询巡查任务数量
     * @param tenantId
     * @param facilityId
     * @param startTime
     * @param endTime
     * @return
     */
    Map<String, Long> getTaskCountByFacilityId(String tenantId, String facilityId, String startTime, String endTime);

    /**
     * Returns per-organisation record counts as name/value pairs for the facility codes in the
     * dto. It shares its input type with the counts by business type and by time.
     */
    List<NameValueDTO> getOrgTaskRecordCountByFacilityCodes(TaskRecordByFacilityCodes dto);

    /**
     * 设备台账生成 任务对象以及对象关联巡查模板
     *
     * @param addObjectDTO addObjectDTO
     * @return void
     */
    void addObjectWithPatrol(AddObjectWithPatrolDTO addObjectDTO);

    /**
     * 根据设施类型统计巡查任务数量
     * @param dto
     * @return
     */
    List<TaskRecordCountByBusinessTypeCodeDTO> getTaskRecordCountByBusinessTypeCode(TaskRecordByFacilityCodes dto);

    /**
     * 根据时间统计巡查任务数量
     * @param dto
     * @return
     */
    List<NameValueDTO> getTaskRecordCountByTime(TaskRecordByFacilityCodes dto);

    /**
     * 根据状态统计巡查任务数量
     * @param search
     * @return
     */
    PatrolTaskRecordStateCountDTO countByState(TaskRecordPageSearch search);

    /**
     * 批量删除（Admin删除执行中不校验，非Admin只能删除任务创建人为本人且巡查任务状态为执行中的数据）
     * @param tenantId tenantId
     * @param userId userId
     * @param ids ids
     */
    void deleteBatch(String tenantId, String userId, Set<String> ids);

    /**
     * 更新遗漏任务记录所关联的字段
     *
     * @param dto
     */
    void updateRecord(String userId, PatrolTaskRecordUpdateDTO dto);

    /**
     * 更新巡查任务记录日期
     * @param userId userId
     * @param dto dto
     */
    void updateDate(String userId, PatrolTaskRecordUpdateDateDTO dto);

    /**
     * 多任务统计
     * @param dto dto
     * @return List<Map<String, Object>>
     */
    List<Map<String, Object>> countByStates(TaskRecordStateStatisticSearchDTO dto);

    /**
     * Builds the summary statistics for the given search. The result type differs from
     * countByStates, which returns one map per task.
     */
    PatrolTaskRecordStatisticsInfoDTO statistic(TaskRecordStatisticSearchDTO dto);

    /**
     * 执行过巡查的设施
     * @param search search
     * @return List<TaskPageDTO>
     */
    List<TaskPageDTO> basicList(TaskRecordPageSearch search);

    /**
     * 待处理设施任务
     * @param search search
     * @return search
     */
    Page<TaskPageDTO> getDeviceTaskRecordPage(TaskRecordPageSearch search);

    /**
     * Sends a message about the given task record with a title and a type.
     */
    void pushMessage(PatrolTaskRecord taskRecord, String title, String type);

    /**
     * 结束任务  （针对手工结束）
     * @param taskRecordIds taskRecordIds
     */
    void updateTaskObjectOver(Set<String> taskRecordIds);

    /**
     * 标注有效/无效和gps轨迹点
     * @param locType locType
     * @param validSeq validSeq
     * @param gpsDataList gpsDataList
     */
    void fillValid(String locType, String validSeq, List<GpsDataDTO> gpsDataList);
}
