/*
 * Declares the OpenFeign client for the service registered as zhsw-xcgl-webboot, mapping thirteen
 * methods to HTTP endpoints under /cloud/zhsw-xcgl/api. Simple values such as tenantId, code, id
 * and businessTypeId go as query parameters, while search, query and save DTOs go as the request
 * body, and every reply comes wrapped in RestResultDTO. It has the same twelve method names and
 * parameter shapes as IJcyjFeignClient, but calls a different service and uses different DTO
 * packages. It adds patrolRecordMap, which fetches a tenant's patrol records grouped under string
 * keys.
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

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * contextId gives this client its own bean name and configuration context, separate from any other
 * client built for zhsw-xcgl-webboot, so changing it renames the bean. The service name is
 * resolved through discovery and load balancing. IXcglFallback answers when circuit-breaker
 * support is on and a call fails or the breaker is open.
 */
@FeignClient(name = "zhsw-xcgl-webboot", contextId = "xcglFeignClient", fallback = IXcglFallback.class)
public interface IXcglFeignClient {

    /**
     * 生成任务记录
     *
     * @param tenantId
     * @param taskRecord
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/genTaskRecord", method = RequestMethod.POST)
    RestResultDTO<Void> genTaskRecord(@RequestParam("tenantId") String tenantId, @RequestBody GenTaskRecordDTO taskRecord);

    /**
     * 通过code查询
     *
     * @param code
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/businessType/getByCode", method = RequestMethod.GET)
    RestResultDTO<BusinessTypeInfoDTO> getBusinessTypeByCode(@RequestParam("code") String code, @RequestParam("tenantId") String tenantId);

    /**
     * 获取某一类型下的最新版本
     *
     * @param query
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/customForm/getLastVersion", method = RequestMethod.POST)
    RestResultDTO<List<CustomFormDTO>> getLastVersion(@RequestBody CustomFormQuery query);

    /**
     * 获取作业对象信息
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/jobObject/getMap", method = RequestMethod.POST)
    RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(@RequestParam("tenantId") String tenantId, @RequestBody JobObjectListSearchDTO searchDTO);

    /**
     * 通过业务类型id查询任务中心计划模板
     *
     * @param businessTypeId 业务类型id
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/getTemplate", method = RequestMethod.GET)
    RestResultDTO<TaskConfigDetailDTO> getTemplate(@RequestParam("tenantId") String tenantId, @RequestParam("businessTypeId") String businessTypeId);

    /**
     * A GET that reads one task record by id for a tenant, with both values sent as query
     * parameters and no body. It differs from getDetail, which reads a task plan from the
     * taskConfig path. When the breaker handles a failure, the caller gets the fallback's failed
     * result rather than an exception.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/detail", method = RequestMethod.GET)
    RestResultDTO<TaskDetailDTO> detail(@RequestParam("tenantId") String tenantId, @RequestParam("id") String id);

    /**
     * 保存或修改
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/sdk/saveOrUpdate", method = RequestMethod.POST)
    RestResultDTO<String> saveOrUpdate(@RequestBody TaskConfigReqDTO req);

    /**
     * 查询任务执行计划详情
     *
     * @param id 计划详情id
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/sdk/getDetail", method = RequestMethod.GET)
    RestResultDTO<TaskConfigDetailDTO> getDetail(@RequestParam("tenantId") String tenantId, @RequestParam("id") String id);

    /**
     * 获取任务计划一览
     *
     * @param searchDTO
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/sdk/list", method = RequestMethod.POST)
    RestResultDTO<List<TaskConfigPageDTO>> list(@RequestParam("tenantId") String tenantId, @RequestBody TaskConfigSearchDTO searchDTO);

    /**
     * Overload of list chosen by its single TaskRecordPageSearch argument. It posts only that body
     * to the taskRecord list path and sends no tenantId query parameter, unlike list(tenantId,
     * searchDTO), which lists task plans. The result is a plain List of TaskPageDTO rather than a
     * page wrapper.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/list", method = RequestMethod.POST)
    RestResultDTO<List<TaskPageDTO>> list(@RequestBody TaskRecordPageSearch search);

    /**
     * 通过设施id查无当前正在执行的任务 针对巡检
     *
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/getTaskRecordByFacilityIds", method = RequestMethod.POST)
    RestResultDTO<List<TaskPageDTO>> getTaskRecordByFacilityIds(@RequestBody NowPatrolQueryDTO search);

    /**
     * 查询当天所有巡检任务 巡检驾驶舱用
     *
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/patrolTaskTodayCockpitStatistics", method = RequestMethod.POST)
    RestResultDTO<List<PatrolTaskTodayCockpitStatisticsDTO>> patrolTaskTodayCockpitStatistics(@RequestBody PatrolTaskTodayCockpitStatisticsQueryDTO query);

    /**
     * 查询租户下的巡检记录映射
     *
     * @param tenantId
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/patrolRecord/sdk/map", method = RequestMethod.GET)
    RestResultDTO<Map<String, List<TaskPatrolRecordDetailDTO>>> patrolRecordMap(@RequestParam("tenantId") String tenantId);


}
