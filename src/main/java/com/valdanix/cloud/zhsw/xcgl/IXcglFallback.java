/*
 * Gives IXcglFeignClient a fallback that answers each of its thirteen methods by returning the
 * inherited fallback() result and ignoring all arguments. A caller therefore receives a failed
 * RestResultDTO carrying the same circuit-breaker message, instead of an exception, when an xcgl
 * call fails or the breaker is open.
 */
package com.valdanix.cloud.zhsw.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.query.patrol.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.request.patrol.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTaskTodayCockpitStatisticsQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomFormDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.GenTaskRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskTodayCockpitStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPatrolRecordDetailDTO;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class IXcglFallback extends AbstractCallback implements IXcglFeignClient {

    @Override
    public RestResultDTO<Void> genTaskRecord(String tenantId, GenTaskRecordDTO taskRecord) {
        // fallback() returns a raw RestResultDTO, which Java accepts for RestResultDTO<Void> and
        // every other generic return type in this class through unchecked conversion.
        return fallback();
    }

    @Override
    public RestResultDTO<BusinessTypeInfoDTO> getBusinessTypeByCode(String code, String tenantId) {
        return fallback();
    }

    @Override
    public RestResultDTO<List<CustomFormDTO>> getLastVersion(CustomFormQuery query) {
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

    @Override
    public RestResultDTO<TaskDetailDTO> detail(String tenantId, String id) {
        return fallback();
    }

    /**
     * A failed save or update is only reported, not retried or queued, so the caller has to act on
     * the failure result itself.
     */
    @Override
    public RestResultDTO<String> saveOrUpdate(TaskConfigReqDTO req) {
        return fallback();
    }

    @Override
    public RestResultDTO<TaskConfigDetailDTO> getDetail(String tenantId, String id) {
        return fallback();
    }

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

    /**
     * Returns the same failure result for the tenant record map; the tenantId is ignored, so every
     * tenant sees the identical message.
     */
    @Override
    public RestResultDTO<Map<String, List<TaskPatrolRecordDetailDTO>>> patrolRecordMap(String tenantId) {
        return fallback();
    }

}
