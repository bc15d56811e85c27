/*
 * Acts as a client for the remote xcgl patrol service. Every method takes the same steps in the
 * same order: it builds fresh request headers, calls one endpoint under the configured xcgl base
 * URL through RestTemplateComponent, parses the raw response text into a RestResultDto with
 * fastjson, and passes that to RestResultUtil.handleRestResult with a shared prefix before reading
 * any data. The class holds no state of its own beyond three injected components, so nothing is
 * shared between calls and the methods can be called in any order. Requests go as a GET with a
 * parameter map or search object, as a JSON POST, or, for one endpoint, through postForm.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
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
import com.valdanix.zhsw.xcgl.ui.xcgl.IXcglService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so callers reach it through IXcglService. The container injects the
 * three fields below before any method can run.
 */
@Component
public class XcglServiceImpl implements IXcglService {

    /**
     * Message prefix handed to RestResultUtil.handleRestResult after every call, so a failed
     * result from any endpoint in this class carries the same service-identifying text.
     */
    private static final String ERROR_MESSAGE_PREFIX = "zhsw-xcgl服务调用失败！";

    /**
     * Supplies the base URL of the xcgl service. Each endpoint path is joined to getXcglUrl() by
     * plain string concatenation, so a configured value ending in a slash produces a double slash
     * before cloud in every request.
     */
    @Autowired
    private ZhswUrlConfig zhswUrlConfig;

    /**
     * Performs the HTTP exchanges. Every method asks it for the body as a String, so parsing
     * happens here with a TypeReference that carries the full generic result type.
     */
    @Autowired
    private RestTemplateComponent restTemplateComponent;

    /**
     * Provides one header name and value. Each method adds this pair to its request after the
     * tenant header and, where present, the user header.
     */
    @Autowired
    private VortexSdkConfig vortexSdkConfig;

    /**
     * Sends the task-record payload as a JSON POST and returns nothing. The response is still
     * parsed and given to handleRestResult, so a failure reported by the remote side goes through
     * the same handling as in the data-returning methods.
     */
    @Override
    public void genTaskRecord(String tenantId, String userId, GenTaskRecordDTO taskRecord) {
        // A new HttpHeaders is built on every call. HttpHeaders.add appends to a value list rather
        // than replacing it, so reusing one instance would pile up duplicate tenant and SDK
        // values.
        HttpHeaders httpHeaders = new HttpHeaders();
        // The tenant id travels as a header rather than as a request parameter, here and in every
        // other method of this class.
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The target is the configured base plus a fixed path. The body comes back as raw text so
        // the typed parsing step below can handle it.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/genTaskRecord", taskRecord, String.class,httpHeaders);
        // The anonymous TypeReference subclass keeps the generic argument available at runtime.
        // With Void no data object is built, and the parsed result is kept only for the check that
        // follows.
        RestResultDto<Void> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Void>>(){});
        // Nothing is read from the result after this call, so handleRestResult decides the only
        // outcome of a failed remote call.
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
    }


    /**
     * Looks up a business type by its code through a GET. The code is the only entry in the
     * parameter map.
     */
    @Override
    public BusinessTypeInfoDTO getBusinessTypeByCode(String code, String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // Maps.newHashMap gives a plain mutable HashMap. Its keys are handed to get() as the
        // request parameters, so their spelling must match what the endpoint reads.
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("code",code);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/businessType/sdk/getByCode", parameters, String.class,httpHeaders);
        // Parsing with the full generic type lets fastjson build the data as a BusinessTypeInfoDTO
        // instead of a generic JSON object.
        RestResultDto<BusinessTypeInfoDTO> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<BusinessTypeInfoDTO>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Fetches the latest custom-form versions with a JSON POST. There is no separate tenant
     * argument: the tenant header is read from the query object, so the query must carry a tenant
     * id.
     */
    @Override
    public List<CustomFormDTO> getLastVersion(CustomFormQuery query){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",query.getTenantId());
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/customForm/sdk/getLastVersion", query, String.class,httpHeaders);
        // Because the element type is part of the TypeReference, each entry of the data list is
        // built as a CustomFormDTO.
        RestResultDto<List<CustomFormDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<CustomFormDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Posts the search as JSON and returns the remote data as a map from string keys to job-object
     * info. The keys come from the response unchanged.
     */
    @Override
    public Map<String, JobObjectInfoDTO> getMap(String tenantId, JobObjectListSearchDTO searchDTO){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/jobObject/sdk/getMap", searchDTO, String.class,httpHeaders);
        // The nested Map type in the TypeReference makes each map value a JobObjectInfoDTO rather
        // than a raw JSON object.
        RestResultDto<Map<String, JobObjectInfoDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Map<String, JobObjectInfoDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Takes the same search type as getMap, but sends it through a GET rather than a JSON POST and
     * receives a list instead of a map.
     */
    @Override
    public List<JobObjectInfoDTO> list(String tenantId, JobObjectListSearchDTO searchDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The search object itself, not a parameter map, is passed as the parameters argument of
        // get().
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/jobObject/sdk/list",searchDTO, String.class,httpHeaders);
        RestResultDto<List<JobObjectInfoDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<JobObjectInfoDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Asks for the task-config template of one business type. The id is the only GET parameter,
     * and the result is parsed into the same TaskConfigDetailDTO type that getDetail returns.
     */
    @Override
    public TaskConfigDetailDTO getTemplate(String tenantId, String businessTypeId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("businessTypeId",businessTypeId);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskConfig/sdk/getTemplate", parameters, String.class,httpHeaders);
        RestResultDto<TaskConfigDetailDTO> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<TaskConfigDetailDTO>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Loads one task record's detail by id. Besides the tenant, this call also sends the caller's
     * user id.
     */
    @Override
    public TaskDetailDTO detail(String tenantId, String userId, String id) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        // The user id goes as a header, not a parameter, in each method here that adds it, and
        // always between the tenant header and the SDK header.
        httpHeaders.add("userId",userId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("id",id);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/detail", parameters, String.class,httpHeaders);
        RestResultDto<TaskDetailDTO> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<TaskDetailDTO>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Creates or updates a task config from a JSON POST, with tenant and user headers. It returns
     * the response's data read as a String.
     */
    @Override
    public String saveOrUpdate(String tenantId, String userId, TaskConfigReqDTO req) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId",userId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskConfig/sdk/saveOrUpdate", req, String.class,httpHeaders);
        // Because the data is typed as String, whatever JSON value the service puts in data is
        // returned as text.
        RestResultDto<String> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<String>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Fetches one task config by id. coordType goes along as a second GET parameter next to id.
     */
    @Override
    public TaskConfigDetailDTO getDetail(String tenantId, String id, String coordType) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("id",id);
        // A null coordType is still put into the map. HashMap accepts null values, and how such an
        // entry is sent is up to get().
        parameters.put("coordType",coordType);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskConfig/sdk/getDetail", parameters, String.class,httpHeaders);
        RestResultDto<TaskConfigDetailDTO> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<TaskConfigDetailDTO>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * One of three list overloads. Java picks among them by the number of arguments and the type
     * of the last one, so a TaskConfigSearchDTO routes here to the taskConfig list endpoint with
     * tenant and user headers.
     */
    @Override
    public List<TaskConfigPageDTO> list(String tenantId, String userId, TaskConfigSearchDTO searchDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId", userId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The search DTO is passed directly to get() as the parameter object, the same way the
        // other search-based GET methods pass theirs.
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskConfig/sdk/list", searchDTO, String.class,httpHeaders);
        RestResultDto<List<TaskConfigPageDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<TaskConfigPageDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Chosen when the third argument is a TaskRecordPageSearch. It calls the taskRecord list
     * endpoint with a GET, while basicList sends the same search type as a JSON POST to a
     * different path.
     */
    @Override
    public List<TaskPageDTO> list(String tenantId, String userId, TaskRecordPageSearch search) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId", userId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/list", search, String.class,httpHeaders);
        RestResultDto<List<TaskPageDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<TaskPageDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Gets the scan-code entries for one facility. The facility id is the only GET parameter.
     */
    @Override
    public List<ScanCodeDTO> getScanCodeList(String tenantId, String facilityId){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("facilityId",facilityId);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/getScanCodeList", parameters, String.class,httpHeaders);
        RestResultDto<List<ScanCodeDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<ScanCodeDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Posts the query as JSON and returns task records as TaskPageDTO. The taskRecord list
     * overload and basicList return the same element type.
     */
    @Override
    public List<TaskPageDTO> getTaskRecordByFacilityIds(String tenantId, NowPatrolQueryDTO search){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The query goes in the POST body, so its fields are not placed in the URL the way the
        // map-based GETs pass their parameters.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/getTaskRecordByFacilityIds", search, String.class,httpHeaders);
        RestResultDto<List<TaskPageDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<TaskPageDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Posts the cockpit statistics query as JSON and returns the remote list, parsed element by
     * element into PatrolTaskTodayCockpitStatisticsDTO.
     */
    @Override
    public List<PatrolTaskTodayCockpitStatisticsDTO> patrolTaskTodayCockpitStatistics(String tenantId, PatrolTaskTodayCockpitStatisticsQueryDTO query){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/patrolTaskTodayCockpitStatistics", query, String.class,httpHeaders);
        RestResultDto<List<PatrolTaskTodayCockpitStatisticsDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PatrolTaskTodayCockpitStatisticsDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Requests a map from string keys to lists of patrol-record details, and sends no parameters.
     */
    @Override
    public Map<String,List<TaskPatrolRecordDetailDTO>> patrolRecordMap(String tenantId){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // null is passed as the parameters argument. The request's only inputs are the tenant
        // header and the SDK header.
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/patrolRecord/sdk/map", null, String.class,httpHeaders);
        // The double nesting in the TypeReference makes each map value a list whose elements are
        // built as TaskPatrolRecordDetailDTO.
        RestResultDto<Map<String, List<TaskPatrolRecordDetailDTO>>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Map<String, List<TaskPatrolRecordDetailDTO>>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Counts task records within a time window. The two LocalDateTime bounds and the isAuto flag
     * go into the map as objects, so get() decides how they are rendered as request text.
     */
    @Override
    public Integer getTaskRecordCountSdk(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("startTime",startTime);
        parameters.put("endTime",endTime);
        // A null isAuto is stored as a null map value, just like null time bounds.
        parameters.put("isAuto",isAuto);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/getTaskRecordCount", parameters, String.class,httpHeaders);
        RestResultDto<Integer> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Integer>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Sends the same three parameter keys as getTaskRecordCountSdk, but to the getRealPeopleCount
     * endpoint. It also parses the data as an Integer.
     */
    @Override
    public Integer getRealPeopleCount(String tenantId, LocalDateTime startTime, LocalDateTime endTime, Boolean isAuto){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("startTime",startTime);
        parameters.put("endTime",endTime);
        parameters.put("isAuto",isAuto);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/getRealPeopleCount", parameters, String.class,httpHeaders);
        RestResultDto<Integer> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Integer>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Unlike the count methods, this one takes String time bounds and puts them in the map
     * unchanged, so callers must already supply the format the endpoint expects.
     */
    @Override
    public List<PatrolRecordLineStatisticDTO> getPatrolRecordLine(String tenantId, String startTime, String endTime){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("startTime",startTime);
        parameters.put("endTime",endTime);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/patrolRecord/sdk/getPatrolRecordLine", parameters, String.class,httpHeaders);
        RestResultDto<List<PatrolRecordLineStatisticDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PatrolRecordLineStatisticDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Uses the same parameters and result type as getPatrolRecordLine, but calls the
     * getLinePatrolRecordWorkOrder path.
     */
    @Override
    public List<PatrolRecordLineStatisticDTO> getLinePatrolRecordWorkOrder(String tenantId, String startTime, String endTime){
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("startTime",startTime);
        parameters.put("endTime",endTime);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/patrolRecord/sdk/getLinePatrolRecordWorkOrder", parameters, String.class,httpHeaders);
        RestResultDto<List<PatrolRecordLineStatisticDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PatrolRecordLineStatisticDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Like getLastVersion, it takes the tenant header from the search object. It posts that object
     * as JSON rather than using get() as the user-scoped list overload does.
     */
    @Override
    public List<TaskPageDTO> basicList(TaskRecordPageSearch search) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // There is no userId argument, so this request carries only the tenant and SDK headers.
        httpHeaders.add("tenantId",search.getTenantId());
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskRecord/sdk/basicList", search, String.class,httpHeaders);
        RestResultDto<List<TaskPageDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<TaskPageDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Fetches a list of strings from the taskObject endpoint. Only the headers are sent.
     */
    @Override
    public List<String> getUnfinishObject(String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // No parameter object is passed, as in patrolRecordMap, so the result depends only on the
        // tenant header.
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskObject/sdk/getUnfinishObject", null,String.class,httpHeaders);
        RestResultDto<List<String>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<String>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Returns a map from string keys to string lists for one facility. The facility id is the only
     * GET parameter.
     */
    @Override
    public Map<String, List<String>> getPatrolWorkOrderMap(String tenantId,String facilityId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("facilityId",facilityId);
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskObject/sdk/getPatrolWorkOrderMap", parameters,String.class,httpHeaders);
        RestResultDto<Map<String, List<String>>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Map<String, List<String>>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Pages task objects. The search object is passed to get(), and the data is parsed into a
     * Spring Data Page of TaskObjectPageDTO.
     */
    @Override
    public Page<TaskObjectPageDTO> getTaskObjectPage(String tenantId, String userId, TaskObjectSdkSearch search) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId",userId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskObject/sdk/page", search, String.class,httpHeaders);
        RestResultDto<Page<TaskObjectPageDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Page<TaskObjectPageDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Uses the same headers and search type as getTaskObjectPage, but targets the list path and
     * parses a plain List, so no paging metadata comes back.
     */
    @Override
    public List<TaskObjectPageDTO> getTaskObjectList(String tenantId, String userId, TaskObjectSdkSearch search) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId", userId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/taskObject/sdk/list", search, String.class,httpHeaders);
        RestResultDto<List<TaskObjectPageDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<TaskObjectPageDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Passes the distance-and-count query to get() as the parameter object and returns the
     * statistics list.
     */
    @Override
    public List<PatrolDistanceAndCountDTO> statisticDistanceAndCount(String tenantId, PatrolDistanceAndCountQueryDTO query) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.get(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/patrolStatistics/sdk/statisticDistanceAndCount", query, String.class,httpHeaders);
        RestResultDto<List<PatrolDistanceAndCountDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PatrolDistanceAndCountDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * Posts the statistics query as JSON with tenant and user headers and returns a single
     * base-info DTO.
     */
    @Override
    public PatrolBaseInfoStatisticsDTO baseInfo(String tenantId, String userId, PatrolStatisticsDTO query) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add("userId", userId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/patrolStatistics/sdk/baseInfo", query, String.class,httpHeaders);
        RestResultDto<PatrolBaseInfoStatisticsDTO> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<PatrolBaseInfoStatisticsDTO>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

    /**
     * This is the one method that uses postForm. The query goes through that call rather than
     * postJson or get(), while the header and parsing steps stay the same.
     */
    @Override
    public List<PatrolLatestTimeDTO> statisticLatestTime(String tenantId, PatrolLatestTimeQueryDTO query) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add("tenantId",tenantId);
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postForm(zhswUrlConfig.getXcglUrl() + "/cloud/zhsw-xcgl/api/patrolStatistics/sdk/statisticLatestTime", query, String.class,httpHeaders);
        RestResultDto<List<PatrolLatestTimeDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PatrolLatestTimeDTO>>>(){});
        RestResultUtil.handleRestResult(restResultDto,ERROR_MESSAGE_PREFIX);
        return restResultDto.getData();
    }

}
