/*
 * Wraps the Flowable SDK client for starting, reading, completing, updating and paging process
 * instances, and adds two helpers built on it. getUserTaskName takes two REST calls: getModelId
 * first pages the models and picks the id of the one whose key matches, then getXml fetches that
 * model's XML, which is turned to JSON to collect the user task names. getProcessByInstanceId
 * turns an instance's finished tasks into log rows. Both REST calls are built on the configured
 * base url.
 */
package com.valdanix.zhsw.device.service.flow.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.dto.flowable.ModelDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstancePageDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceCompleteDTO;
import com.valdanix.cloud.sdk.api.service.IFlowableService;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.zhsw.jcyj.enums.UnifiedExceptionEnum;
import com.valdanix.cloud.zhsw.jcyj.exception.UnifiedException;
import com.valdanix.zhsw.device.dto.respose.application.ApplicationFormLog;
import com.valdanix.zhsw.device.service.flow.FlowService;
import com.valdanix.zhsw.device.util.XmlUtil;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 流程 服务方法
 */
@Service
public class FlowServiceImpl  implements FlowService {
    /**
     * SDK client behind every public method here; only the two private model lookups bypass it and
     * go through restTemplateComponent.
     */
    @Resource
    private IFlowableService iFlowableService;
    /**
     * Base address of the Flowable service; relative paths such as "cloud/flowable/model/get" are
     * appended with plain string joining, so the value must end with a separator.
     */
    @Value("${flowable.url}")
    private String url;
    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Override
    public ProcessInstanceDetailDTO startFlow(String tenantId, ProcessInstanceStartDTO processInstanceStartDTO) {
        // start returns only the bare instance, so its id is used to fetch the full detail that
        // callers get back.
        ProcessInstanceDTO re = iFlowableService.start(tenantId,processInstanceStartDTO);
        ProcessInstanceDetailDTO detail = iFlowableService.get(re.getId());
        return detail;
    }

    @Override
    public ProcessInstanceDetailDTO get(String instanceId) {
      return   iFlowableService.get(instanceId);
    }

    @Override
    public void complete(String userId, TaskInstanceCompleteDTO dto) {
        iFlowableService.complete(userId, dto);
    }

    @Override
    public void update(String tenantId, ProcessInstanceUpdateDTO updateDTO) {
        iFlowableService.update(tenantId, updateDTO);
    }

    @Override
    public DataStore<ProcessInstancePageDTO> pageByUnfinished(String tenantId, String userId, ProcessInstanceQueryDTO queryDTO) {
        // The three page methods pass tenant, user and query through unchanged; they differ only
        // in which instances the SDK selects (unfinished, tasks finished, started by the user).
        return iFlowableService.pageByUnfinished(tenantId, userId, queryDTO);
    }

    @Override
    public DataStore<ProcessInstancePageDTO> pageByTaskFinished(String tenantId, String userId, ProcessInstanceQueryDTO queryDTO) {
        return iFlowableService.pageByTaskFinished(tenantId, userId, queryDTO);
    }

    @Override
    public DataStore<ProcessInstancePageDTO> pageByStarted(String tenantId, String userId, ProcessInstanceQueryDTO queryDTO) {
        return iFlowableService.pageByStarted(tenantId, userId, queryDTO);
    }

    @Override
    public List<String> getUserTaskName(String tenantId,Integer pageNumber,Integer pageSize,String key) {
        // Stays empty, and is returned as is, when no model matches the key, the model has no XML,
        // or the XML has no process/content/userTask path.
        List<String> nameList = new ArrayList<>();


        //获取对应模型id
        String modelId = getModelId(tenantId,pageNumber,pageSize,key);
        //判断是否为空
        if (!StringUtils.isEmpty(modelId)){
            //根据模型Id获取xml
            String xml = getXml(modelId);
            if (!StringUtils.isEmpty(xml)){
                // The converted XML is read along process, then content, then userTask; each level
                // is checked for null before it is cast to JSONObject.
                JSONObject object = XmlUtil.xmlToJson(xml);
                if (object!=null && object.get("process")!=null){
                    JSONObject process = (JSONObject) object.get("process");
                    if (process!=null &&  process.get("content")!=null){
                        JSONObject content = (JSONObject) process.get("content");
                        if (content!=null &&  content.get("userTask")!=null){
                            // Several userTask elements convert to a JSONArray; a single one
                            // converts to one object and is wrapped in a list.
                            Object userTask = content.get("userTask");
                            JSONArray array = userTask instanceof JSONArray ? (JSONArray) userTask
                                    : new JSONArray(Collections.singletonList(userTask));
                            // Each task is re-parsed into a plain Map so its name attribute can be
                            // read by key; tasks without a name are skipped rather than added as
                            // null.
                            List<Map> list = JSONObject.parseArray(array.toJSONString(),Map.class);
                            list.forEach(i->{
                                if (i.get("name")!=null){
                                    String name = i.get("name").toString();
                                    nameList.add(name);
                                }
                            });

                        }
                    }
                }
            }
        }


        return nameList;
    }

    @Override
    public List<ApplicationFormLog> getProcessByInstanceId(String instanceId) {
        // Only tasks already carrying an end time become log rows, so open tasks never appear in
        // the result.
        ProcessInstanceDetailDTO dto = iFlowableService.get(instanceId);
        List<ApplicationFormLog> logList = new ArrayList<>();
        if (dto != null && CollectionUtil.isNotEmpty(dto.getTasks())){
            dto.getTasks().forEach(i->{
                if (i.getEndTime() != null){
                    ApplicationFormLog log = new ApplicationFormLog();
                    log.setLinkName(i.getName());
                    //结束时间转化成LocalDateTime
                    Instant instant = i.getEndTime().toInstant();
                    // The end time is shifted into the server's default zone, so the same task
                    // shows different operate times on servers set to different zones.
                    ZoneId zoneId = ZoneId.systemDefault();
                    LocalDateTime operateTime = instant.atZone(zoneId).toLocalDateTime();
                    log.setOperateTime(operateTime);

                    // User name is left unset when no assignee is attached.
                    if (i.getAssigneeUser() != null){
                        log.setUserName(i.getAssigneeUser().getName());
                    }
                    if (!i.getVariables().isEmpty() && i.getVariables().containsKey("consequence")
                            && i.getVariables().get("consequence") != null){
                        // The consequence variable is read through toString and Integer.valueOf,
                        // so a stored "1" or 1 both give 1; a non-numeric value throws
                        // NumberFormatException.
                        log.setConsequence(Integer.valueOf(i.getVariables().get("consequence").toString()));
                    }
                    if (!i.getVariables().isEmpty() && i.getVariables().containsKey("remark")
                            && i.getVariables().get("remark") != null){
                        log.setRemark(i.getVariables().get("remark").toString());
                    }
                    logList.add(log);
                }
            });
            // Rows were built in the task list's order and are then reversed; tasks [t1, t2, t3]
            // with t2 unfinished give [t3, t1].
            Collections.reverse(logList);

        }
        return logList;
    }

    /**
     * 根据modelid，获取流程图xml
     * @param modelId
     * @return
     */
    private String getXml(String modelId) {
        // Model detail endpoint, queried by GET with the model id as the only parameter.
        String getModelUrl = this.url+"cloud/flowable/model/get";

        // 需要追加的参数
        Map<String, Object> modelParamMap = Maps.newHashMap();

        modelParamMap.put("id",modelId);
        ResponseEntity<String> response = restTemplateComponent.getResponse(getModelUrl,modelParamMap,
                String.class, null);
        // A missing body is treated as a failed call and raises CALL_FAILED, whereas a body
        // without data or xml only makes the method return null.
        if (Objects.isNull(response.getBody())) {
            throw new UnifiedException(UnifiedExceptionEnum.CALL_FAILED);
        }

        Map<String, Object> modelMap = JSON.parseObject(response.getBody(), Map.class);
        if (modelMap.containsKey("data") && modelMap.get("data") != null) {
            // fastjson parses nested objects as JSONObject, which is why data can be cast
            // directly.
            JSONObject object = (JSONObject) modelMap.get("data");
            if (!object.isEmpty()){
                if (object.get("xml")!=null){
                   return object.get("xml").toString();
                }
            }
        }
        return null;
    }

    /**
     * 根据key值 获取对应的modelID
     * @param tenantId
     * @param pageNumber
     * @param pageSize
     * @param key
     * @return
     */
    private String getModelId(String tenantId,Integer pageNumber,Integer pageSize,String key) {
        // 请求的地址
        String flowableUrl = this.url+"cloud/flowable/model/page";

        // 需要追加的参数
        Map<String, Object> paramMap = Maps.newHashMap();

        // pageNumber and pageSize pick which page of models is searched; a model sitting on
        // another page is not found and the method returns null.
        paramMap.put("tenantId",tenantId);
        paramMap.put("page",pageNumber);
        paramMap.put("size",pageSize);
        // Posted as a form, unlike getXml, which uses GET.
        ResponseEntity<String> responseEntity = restTemplateComponent.postFormResponse(flowableUrl, paramMap,
                String.class, null);
        if (Objects.isNull(responseEntity.getBody())) {
            throw new UnifiedException(UnifiedExceptionEnum.CALL_FAILED);
        }

        Map<String, Object> dataMap = JSON.parseObject(responseEntity.getBody(), Map.class);
        if (dataMap.containsKey("data") && dataMap.get("data") != null) {
            JSONObject jsonObject = (JSONObject) dataMap.get("data");
            if (!jsonObject.isEmpty()){
                if (jsonObject.get("rows") != null){
                    JSONArray array = (JSONArray) jsonObject.get("rows");
                    // The rows are mapped onto ModelDTO so each model's key and id can be read.
                    List<ModelDTO> list = JSONObject.parseArray(array.toJSONString(),ModelDTO.class);
                    if (CollectionUtil.isNotEmpty(list)){
                        // Keys are compared exactly and case-sensitively; when several rows share
                        // the key, the first in page order wins.
                        List<ModelDTO> model = list.stream().filter(e->e.getKey().equals(key)).collect(Collectors.toList());
                        if (CollectionUtil.isNotEmpty(model)){
                            return model.get(0).getId();
                        }
                    }
                }
            }
        }
        return null;
    }
}
