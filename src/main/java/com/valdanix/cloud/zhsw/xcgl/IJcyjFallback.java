package com.valdanix.cloud.zhsw.xcgl;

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
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean because Spring Cloud OpenFeign looks up the class named in the fallback
 * attribute from the application context.
 */
@Component
public class IJcyjFallback extends AbstractCallback implements IJcyjFeignClient {

    /**
     * Every override returns a failed result instead of throwing, so callers must check the result
     * status rather than catch errors.
     */
    @Override
    public RestResultDTO<Void> genTaskRecord(String tenantId, GenTaskRecordDTO taskRecord) {
        // fallback() takes no arguments, so tenantId and taskRecord are dropped and no task record
        // is generated on this path.
        return fallback();
    }

    @Override
    public RestResultDTO<BusinessTypeInfoDTO> getBusinessTypeByCode(String code, String tenantId) {
        // Neither the code nor tenantId reaches the result, so callers cannot tell from the
        // returned value which lookup fell back.
        return fallback();
    }

    @Override
    public RestResultDTO<List<CustomFormDTO>> getLastVersion(CustomFormQuery query) {
        return fallback();
    }

    @Override
    public RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(String tenantId, JobObjectListSearchDTO searchDTO) {
        // The generic return type must match the interface exactly, or this method no longer
        // overrides it and the class stops compiling.
        return fallback();
    }

    @Override
    public RestResultDTO<TaskConfigDetailDTO> getTemplate(String tenantId, String businessTypeId) {
        return fallback();
    }

    @Override
    public RestResultDTO<TaskDetailDTO> detail(String tenantId, String id) {
        return fallback();
    }

    @Override
    public RestResultDTO<String> saveOrUpdate(TaskConfigReqDTO req) {
        // Unlike most methods here, this one has no tenantId parameter, matching the interface;
        // nothing is saved when this path runs.
        return fallback();
    }

    @Override
    public RestResultDTO<TaskConfigDetailDTO> getDetail(String tenantId, String id) {
        return fallback();
    }

    @Override
    public RestResultDTO<List<TaskConfigPageDTO>> list(String tenantId, TaskConfigSearchDTO searchDTO) {
        // This is the taskConfig list overload, which is told apart from the taskRecord one by its
        // two parameters.
        return fallback();
    }

    /**
     * Overload of list; both list overrides must stay, since the interface declares two list
     * methods with different parameters.
     */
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
        // The query object is ignored, so the fallback result is the same for every query.
        return fallback();
    }


}
