/*
 * Fallback for IXcglFeignClient, the broad client covering task records, task configs, business
 * types, forms, job objects and statistics. Every method ignores its arguments and returns the
 * failure result from AbstractCallback. A failed remote call therefore reaches callers as a failed
 * RestResultDTO rather than an exception.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskTodayCockpitStatisticsQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.ui.AbstractCallback;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a component so that it can be resolved as a bean when used as a Feign fallback.
 */
@Component
public class IXcglFallback extends AbstractCallback implements IXcglFeignClient {

    /**
     * genTaskRecord and genTaskRecordByDto below share the same signature, so both fail
     * identically here.
     */
    @Override
    public RestResultDTO<Void> genTaskRecord(String tenantId, GenTaskRecordDTO taskRecord) {
        return fallback();
    }
    /**
     * Several methods, such as this one, getLastVersion, getMap and getTemplate, mirror the
     * dedicated clients in this package and fail the same way as their fallbacks.
     */
    @Override
    public RestResultDTO<BusinessTypeInfoDTO> getBusinessTypeByCode(String code, String tenantId) {
        return fallback();
    }
    @Override
    public RestResultDTO<List<CustomFormDTO>> getLastVersion(CustomFormQuery searchDTO) {
        return fallback();
    }
    @Override
    public RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(String tenantId, JobObjectListSearchDTO searchDTO) {
        return fallback();
    }
    @Override
    public RestResultDTO<TaskConfigDetailDTO> getTemplate(String tenantId, String businessTypeId) {
        return fallback();
    }
    /**
     * detail and getDetail both take tenantId and id but return different types: a task detail
     * versus a task config detail.
     */
    @Override
    public RestResultDTO<TaskDetailDTO> detail(String tenantId, String id) {
        return fallback();
    }
    @Override
    public RestResultDTO<String> saveOrUpdate(TaskConfigReqDTO req) {
        return fallback();
    }
    @Override
    public RestResultDTO<TaskConfigDetailDTO> getDetail(String tenantId, String id) {
        return fallback();
    }
    /**
     * Two list overloads exist and are told apart by parameter types: this one takes a tenant and
     * TaskConfigSearchDTO, the next a TaskRecordPageSearch.
     */
    @Override
    public RestResultDTO<List<TaskConfigPageDTO>> list(String tenantId, TaskConfigSearchDTO searchDTO) {
        return fallback();
    }
    @Override
    public RestResultDTO<List<TaskPageDTO>> list(TaskRecordPageSearch search) {
        return fallback();
    }
    @Override
    public RestResultDTO<List<TaskPageDTO>> getTaskRecordByFacilityIds(NowPatrolQueryDTO search) {
        return fallback();
    }
    @Override
    public RestResultDTO<List<PatrolTaskTodayCockpitStatisticsDTO>> patrolTaskTodayCockpitStatistics(PatrolTaskTodayCockpitStatisticsQueryDTO query) {
        return fallback();
    }

    @Override
    public RestResultDTO<Map<String, List<TaskPatrolRecordDetailDTO>>> patrolRecordMap(String tenantId) {
        return fallback();
    }

    /**
     * fallback() returns a raw RestResultDTO, so the same call satisfies the Integer, Void, List
     * and Map return types through an unchecked conversion.
     */
    @Override
    public RestResultDTO<Integer> getTaskRecordCountSdk(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto) {
        return fallback();
    }
    @Override
    public RestResultDTO<Integer> getRealPeopleCount(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto) {
        return fallback();
    }

    @Override
    public RestResultDTO<Void> genTaskRecordByDto(String tenantId, GenTaskRecordDTO taskRecord) {
        return fallback();
    }
    /**
     * Unlike the count methods above, the line statistics take their start and end times as
     * strings, not LocalDateTime.
     */
    @Override
    public RestResultDTO<List<PatrolRecordLineStatisticDTO>> getPatrolRecordLine(String tenantId, String startTime, String endTime) {
        return fallback();
    }
    @Override
    public RestResultDTO<List<PatrolRecordLineStatisticDTO>> getLinePatrolRecordWorkOrder(String tenantId, String startTime, String endTime) {
        return fallback();
    }

    /**
     * basicList takes the same TaskRecordPageSearch as list and fails identically.
     */
    @Override
    public RestResultDTO<List<TaskPageDTO>> basicList(TaskRecordPageSearch search) {
        return fallback();
    }
}
