/*
 * Declares a Spring Cloud OpenFeign client whose methods Spring turns into HTTP calls to the
 * service registered as zhsw-jcyj-webboot, each under the /cloud/zhsw-jcyj/api prefix. The twelve
 * calls fall into three groups. Configuration lookups are business type by code, latest custom
 * form versions and the job object map. Task plan work is template, detail, save or update and
 * plan list. Task record work is generate, detail, record list, records by facility and today's
 * cockpit statistics. Every method returns its payload wrapped in RestResultDTO. Methods with a
 * tenantId parameter send it as a query parameter, and the others send only their DTO.
 */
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

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-jcyj-webboot", fallback = IJcyjFallback.class)
public interface IJcyjFeignClient {

    /**
     * 生成任务记录
     *
     * @param tenantId
     * @param taskRecord
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskRecord/genTaskRecord", method = RequestMethod.POST)
    RestResultDTO<Void> genTaskRecord(@RequestParam("tenantId") String tenantId, @RequestBody GenTaskRecordDTO taskRecord);

    /**
     * 通过code查询
     *
     * @param code
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/businessType/getByCode", method = RequestMethod.GET)
    RestResultDTO<BusinessTypeInfoDTO> getBusinessTypeByCode(@RequestParam("code") String code, @RequestParam("tenantId") String tenantId);

    /**
     * 获取某一类型下的最新版本
     *
     * @param query
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/customForm/getLastVersion", method = RequestMethod.POST)
    RestResultDTO<List<CustomFormDTO>> getLastVersion(@RequestBody CustomFormQuery query);

    /**
     * 获取作业对象信息
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/jobObject/getMap", method = RequestMethod.POST)
    RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(@RequestParam("tenantId") String tenantId, @RequestBody JobObjectListSearchDTO searchDTO);

    /**
     * 通过业务类型id查询任务中心计划模板
     *
     * @param businessTypeId 业务类型id
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskConfig/getTemplate", method = RequestMethod.GET)
    RestResultDTO<TaskConfigDetailDTO> getTemplate(@RequestParam("tenantId") String tenantId, @RequestParam("businessTypeId") String businessTypeId);

    /**
     * Fetches one task record by id within a tenant, with both values sent as query parameters of
     * a GET, so the request has no body. It uses the taskRecord/sdk path stem like the body-only
     * list overload below, while getDetail reads a task plan by id from taskConfig.
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskRecord/sdk/detail", method = RequestMethod.GET)
    RestResultDTO<TaskDetailDTO> detail(@RequestParam("tenantId") String tenantId, @RequestParam("id") String id);

    /**
     * 保存或修改
     *
     * @param req
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskConfig/sdk/saveOrUpdate", method = RequestMethod.POST)
    RestResultDTO<String> saveOrUpdate(@RequestBody TaskConfigReqDTO req);

    /**
     * 查询任务执行计划详情
     *
     * @param id 计划详情id
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskConfig/sdk/getDetail", method = RequestMethod.GET)
    RestResultDTO<TaskConfigDetailDTO> getDetail(@RequestParam("tenantId") String tenantId, @RequestParam("id") String id);

    /**
     * 获取任务计划一览
     *
     * @param searchDTO
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskConfig/sdk/list", method = RequestMethod.POST)
    RestResultDTO<List<TaskConfigPageDTO>> list(@RequestParam("tenantId") String tenantId, @RequestBody TaskConfigSearchDTO searchDTO);

    /**
     * Overload of list told apart from the plan list by its single parameter. It posts only the
     * TaskRecordPageSearch body to the taskRecord list path and sends no tenantId query parameter,
     * whereas list(tenantId, searchDTO) queries task plans. The result is a plain List of
     * TaskPageDTO rather than a page wrapper.
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskRecord/sdk/list", method = RequestMethod.POST)
    RestResultDTO<List<TaskPageDTO>> list(@RequestBody TaskRecordPageSearch search);

    /**
     * 通过设施id查无当前正在执行的任务 针对巡检
     *
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskRecord/sdk/getTaskRecordByFacilityIds", method = RequestMethod.POST)
    RestResultDTO<List<TaskPageDTO>> getTaskRecordByFacilityIds(@RequestBody NowPatrolQueryDTO search);

    /**
     * 查询当天所有巡检任务 巡检驾驶舱用
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-jcyj/api/taskRecord/sdk/patrolTaskTodayCockpitStatistics",method = RequestMethod.POST)
     RestResultDTO<List<PatrolTaskTodayCockpitStatisticsDTO>> patrolTaskTodayCockpitStatistics(@RequestBody PatrolTaskTodayCockpitStatisticsQueryDTO query);


}
