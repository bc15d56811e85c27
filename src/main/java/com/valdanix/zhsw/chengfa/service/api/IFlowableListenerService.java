package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.zhsw.chengfa.dto.response.flowable.TaskNotifyInstanceDTO;

import java.util.Map;

/**
 * Handles flowable TASK_ASSIGN and TASK_COMPLETE notifications for a tenant and returns a result
 * map.
 */
public interface IFlowableListenerService {


    /**
     * @param tenantId 客户ID
     * @param instance 实例对象
     * @return
     * @description flowable推送 TASK_ASSIGN 指派任务,TASK_COMPLETE 任务完成触发的复杂流
     */
    Map<String, Object> flowableListener(String tenantId, TaskNotifyInstanceDTO instance);


}
