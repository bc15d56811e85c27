package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.sdk.TaskObjectSdkSearch;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolDistanceAndCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolLatestTimeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskTodayCockpitStatisticsQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolDistanceAndCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolLatestTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ScanCodeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public interface IXcglService {

    /**
     * 生成巡查记录 告警场景
     */
    void genTaskRecord(String tenantId, String ruleId, GenTaskRecordDTO genTaskRecordDTO);


    /**
     * 根据code获取业务类型信息
     *
     * @param code 编码
     * @return 业务类型
     */
    BusinessTypeInfoDTO getBusinessTypeByCode(String tenantId, String code);


    /**
     * 获取自定义表单模板最新版本
     *
     * @param customFormQuery 查询参数
     * @return 模板列表
     */
    List<CustomFormDTO> getLastVersion(CustomFormQuery customFormQuery);

    /**
     * 根据条件查询巡查作业对象
     *
     * @param listSearchDTO 查询参数
     * @return 巡查作业对象
     */
    Map<String, JobObjectInfoDTO> getMap(String type, JobObjectListSearchDTO listSearchDTO);

    /**
     * 查询作业对象
     *
     * @param listSearchDTO 查询参数(对象类型code. id集合)
     * @return 作业对象列表
     */
    List<JobObjectInfoDTO> list(String type, JobObjectListSearchDTO listSearchDTO);

    /**
     * 获取配置模板任务记录 信息
     *
     * @param templateId 配置模板ID
     * @return 配置模板任务记录 模板配置详情DTO
     */
    TaskConfigDetailDTO getTemplate(String tenantId, String templateId);


    /**
     * 获取配置任务记录 详情信息
     *
     * @param taskId 任务ID
     * @return 记录详情信息详情
     */
    TaskDetailDTO detail(String userId, String tenantId, String taskId);

    /**
     * 创建或者更新配置
     *
     * @param taskConfigDTO 保存参数
     * @return 配置ID
     */
    String saveOrUpdate(String userId, String tenantId, TaskConfigReqDTO taskConfigDTO);

    /**
     * 获取调度配置信息
     *
     * @param id 配置ID
     * @return 配置信息
     */
    TaskConfigDetailDTO getDetail(String userId, String tenantId, String id);

    /**
     * 获取配置下的任务记录
     *
     * @param configSearch 查询参数
     * @return 任务记录列表
     */
    List<TaskConfigPageDTO> list(String userId, String tenantId, TaskConfigSearchDTO configSearch);


    /**
     * 获取任务详情
     *
     * @param taskRecordPageSearch 查询参数
     * @return 任务列表
     */
    List<TaskPageDTO> list(String userId, String tenantId, TaskRecordPageSearch taskRecordPageSearch);

    /**
     * 获取扫码签到信息列表
     * @return 扫码签到信息列表
     */
    List<ScanCodeDTO> getScanCodeList(String tenantId, String userId);

    /**
     * 从驾驶舱接口获取当前正在进行的巡查任务
     *
     * @param nowPatrolQueryDTO facilityIds,assetIds
     */
    List<TaskPageDTO> getTaskRecordByFacilityIds(String tenantId, NowPatrolQueryDTO nowPatrolQueryDTO);

    /**
     * 驾驶舱-巡查统计 查询当日实际任务
     *
     * @param tenantId 租户id
     */
    List<PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(String tenantId,
                                                        PatrolTaskTodayCockpitStatisticsQueryDTO requestDTO);

    /**
     * 巡查 巡查任务 获取设备绑定任务的map映射
     */
    Map<String, List<TaskPatrolRecordDetailDTO>> patrolRecordMap(String tenantId);

    /**
     * 获取时间间隔内生成巡查记录标的数量
     *
     * @param tenantId 租户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    Integer getTaskRecordCountSdk(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean bindId);

    /**
     * 获取当前巡查任务人数
     *
     * @param tenantId 租户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    Integer getRealPeopleCount(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean bindId);

    /**
     * 获取线上作业 巡查 今日 巡检工单完成率
     *
     * @param tenantId 租户id
     * @param lineId 巡查路线
     * @param lineDate 路线日期
     */
    List<PatrolRecordLineStatisticDTO> getPatrolRecordLine(String tenantId, String lineId, String lineDate);

    /**
     * 获取线上作业 巡查 工单明细统计
     *
     * @param tenantId 租户id
     */
    List<PatrolRecordLineStatisticDTO> getLinePatrolRecordWorkOrder(String tenantId, String day, String task);

    /**
     * 驾驶舱-巡查统计，运行态
     */
    List<TaskPageDTO> basicList(TaskRecordPageSearch requestDTO);

    /**
     * 获取未完成的巡查id
     */
    List<String> getUnfinishObject(String userId);

    /**
     * 巡查中心 获取巡查未完成设施ID
     */
    Map<String, List<String>> getPatrolWorkOrderMap(String tenantId, String startTime);

    /**
     * 分页查询任务对象
     */
    Page<TaskObjectPageDTO> getTaskObjectPage(String tenantId, String startTime,
                                              TaskObjectSdkSearch taskObjectSdkSearch);

    /**
     * 查询任务对象列表
     */
    List<TaskObjectPageDTO> getTaskObjectList(String tenantId, String taskId,
                                              TaskObjectSdkSearch taskObjectSdkSearch);

    /**
     * 时间内巡查距离和巡查次数
     */
    List<PatrolDistanceAndCountDTO> statisticDistanceAndCount(String tenantId, PatrolDistanceAndCountQueryDTO patrolQueryDTO);

    /**
     * 巡查 基本信息
     * @return 巡查 基本信息
     */
    PatrolBaseInfoStatisticsDTO baseInfo(String tenantId, String userId, PatrolStatisticsDTO dto);

    /**
     * 最近巡查时间
     */
    List<PatrolLatestTimeDTO> statisticLatestTime(String tenantId, PatrolLatestTimeQueryDTO latestTimeQueryDTO);


}
