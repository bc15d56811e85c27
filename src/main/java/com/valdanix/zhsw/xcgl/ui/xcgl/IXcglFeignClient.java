/*
 * Declares a declarative Spring Cloud OpenFeign client for the remote patrol-management service
 * registered as "zhsw-xcgl-webboot". Callers use it as a typed proxy: Feign turns each method into
 * an HTTP request on a path under /cloud/zhsw-xcgl/api and decodes the reply into a RestResultDTO
 * wrapper. When fallbacks are enabled through a circuit breaker, failed calls go to IXcglFallback
 * instead. The contextId gives this client its own Feign configuration context, apart from any
 * other client that targets the same service name. Most methods send the tenant id as a query
 * parameter, while some carry only a request body.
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

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 远程调用Client
 */
@FeignClient(name = "zhsw-xcgl-webboot", contextId = "xcglFeignClient", fallback = IXcglFallback.class)
public interface IXcglFeignClient {

    /**
     * @param tenantId 租户id
     * @param dto      业务数据dto
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/genTaskRecord", method = RequestMethod.POST)
    RestResultDTO<Void> genTaskRecord(@RequestParam(value = "tenantId") String tenantId, @RequestBody GenTaskRecordDTO dto);

    /**
     * 业务类型代码取得业务类型
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/businessType/getByCode", method = RequestMethod.GET)
    RestResultDTO<BusinessTypeInfoDTO> getBusinessTypeByCode(@RequestParam(value = "code") String code, @RequestParam(value = "tenantId") String tenantId);

    /**
     * 取得最新版本
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/customForm/getLastVersion", method = RequestMethod.POST)
    RestResultDTO<List<CustomFormDTO>> getLastVersion(@RequestBody CustomFormQuery query);

    /**
     * Sends the tenant id as a query parameter and the search criteria as a JSON body, and gets
     * back a String-keyed map of job-object info. Callers read results by key instead of by list
     * position, and should expect that a requested entry may be missing from the map.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/jobObject/getMap", method = RequestMethod.POST)
    RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(@RequestParam(value = "tenantId") String tenantId, @RequestBody JobObjectListSearchDTO searchDTO);

    /**
     * 根据业务类型（自定义类型）获取任务配置信息
     *
     * @param tenantId       租户id
     * @param businessTypeId 业务类型id
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/getTemplate", method = RequestMethod.GET)
    RestResultDTO<TaskConfigDetailDTO> getTemplate(@RequestParam(value = "tenantId") String tenantId, @RequestParam(value = "businessTypeId") String businessTypeId);

    /**
     * 巡检任务详情
     *
     * @param tenantId 租户ID
     * @param id       巡检任务ID
     * @return {@link TaskDetailDTO}
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/detail", method = RequestMethod.GET)
    RestResultDTO<TaskDetailDTO> detail(@RequestParam(value = "tenantId") String tenantId, @RequestParam(value = "id") String id);

    /**
     * 新建或更新巡检参数
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/sdk/saveOrUpdate", method = RequestMethod.POST)
    RestResultDTO<String> saveOrUpdate(@RequestBody TaskConfigReqDTO reqDTO);

    /**
     * 获取巡检参数详情
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/sdk/getDetail", method = RequestMethod.GET)
    RestResultDTO<TaskConfigDetailDTO> getDetail(@RequestParam(value = "tenantId") String tenantId, @RequestParam(value = "id") String id);

    /**
     * 获取巡检参数列表
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskConfig/sdk/list", method = RequestMethod.POST)
    RestResultDTO<List<TaskConfigPageDTO>> list(@RequestParam(value = "tenantId") String tenantId,
                                                @RequestBody TaskConfigSearchDTO searchDTO);


    /**
     * 获取巡检任务列表
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/list", method = RequestMethod.POST)
    RestResultDTO<List<TaskPageDTO>> list(@RequestBody TaskRecordPageSearch taskRecordPageSearch);


    /**
     * 根据设施id获取已处理过的巡查记录
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/getTaskRecordByFacilityIds", method = RequestMethod.POST)
    RestResultDTO<List<TaskPageDTO>> getTaskRecordByFacilityIds(@RequestBody NowPatrolQueryDTO query);

    /**
     * There is no separate tenantId parameter here, so any tenant or time scoping for the
     * statistics must be carried inside the query body.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/patrolTaskTodayCockpitStatistics", method = RequestMethod.POST)
    RestResultDTO<List<PatrolTaskTodayCockpitStatisticsDTO>> patrolTaskTodayCockpitStatistics(@RequestBody PatrolTaskTodayCockpitStatisticsQueryDTO query);

    /**
     * Takes only the tenant id and no filter or paging, so the whole grouped result comes back in
     * one response. Each map value is a list of patrol record details.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/patrolRecord/sdk/map", method = RequestMethod.GET)
    RestResultDTO<Map<String, List<TaskPatrolRecordDetailDTO>>> patrolRecordMap(@RequestParam(value = "tenantId") String tenantId);

    /**
     * Feign expands the LocalDateTime parameters into query-string text through its parameter
     * conversion, so the server must parse the same text form. All four parameters are declared
     * required, including the Boolean isAuto flag.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/getTaskRecordCount", method = RequestMethod.GET)
    RestResultDTO<Integer> getTaskRecordCountSdk(@RequestParam(value = "tenantId") String tenantId, @RequestParam(value = "startTime") LocalDateTime startTime, @RequestParam(value = "endTime") LocalDateTime endTime, @RequestParam(value = "isAuto") Boolean isAuto);

    /**
     * Takes exactly the same parameters and return type as getTaskRecordCountSdk but calls a
     * different endpoint. Callers pick between the two methods by name, because the types do not
     * tell them apart.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/getRealPeopleCount", method = RequestMethod.GET)
    RestResultDTO<Integer> getRealPeopleCount(@RequestParam(value = "tenantId") String tenantId, @RequestParam(value = "startTime") LocalDateTime startTime, @RequestParam(value = "endTime") LocalDateTime endTime, @RequestParam(value = "isAuto") Boolean isAuto);

    /**
     * Its parameter types are the same as genTaskRecord's, which is why it needs a different Java
     * name. It targets the sdk path rather than the plain api path, so the two methods are not
     * interchangeable even though they carry the same payload.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/genTaskRecord", method = RequestMethod.POST)
    RestResultDTO<Void> genTaskRecordByDto(@RequestParam(value = "tenantId") String tenantId, @RequestBody GenTaskRecordDTO dto);

    /**
     * tenantId is marked not required, so the request may omit it, which leaves tenant scoping to
     * the server. The start and end times are plain Strings rather than date types, so the caller
     * must format them in whatever form the server parses.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/patrolRecord/sdk/getPatrolRecordLine", method = RequestMethod.GET)
    RestResultDTO<List<PatrolRecordLineStatisticDTO>> getPatrolRecordLine(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                                          @RequestParam(value = "startTime") String startTime,
                                                                          @RequestParam(value = "endTime") String endTime);

    /**
     * Shares the signature, optional tenantId and String time bounds of getPatrolRecordLine but
     * calls a separate endpoint. Apart from the tenant and time range, the line statistics it
     * returns are shaped by the server, not by anything this client sends.
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/patrolRecord/sdk/getLinePatrolRecordWorkOrder", method = RequestMethod.GET)
    RestResultDTO<List<PatrolRecordLineStatisticDTO>> getLinePatrolRecordWorkOrder(@RequestParam(value = "tenantId", required = false) String tenantId,
                                                                          @RequestParam(value = "startTime") String startTime,
                                                                          @RequestParam(value = "endTime") String endTime);

    /**
     * 获取巡检任务基础列表
     */
    @RequestMapping(value = "/cloud/zhsw-xcgl/api/taskRecord/sdk/basicList", method = RequestMethod.POST)
    RestResultDTO<List<TaskPageDTO>> basicList(@RequestBody TaskRecordPageSearch taskRecordPageSearch);
}
