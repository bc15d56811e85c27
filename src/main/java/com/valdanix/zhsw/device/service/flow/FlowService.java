package com.valdanix.zhsw.device.service.flow;

import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstancePageDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceCompleteDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.zhsw.device.dto.respose.application.ApplicationFormLog;

import java.util.List;

/**
 * 工作流服务
 *
 */
public interface FlowService {
    /**
     * 启动工作流
     *
     * @param tenantId
     * @param requestDTO
     * @return
     */
    ProcessInstanceDetailDTO startFlow(String tenantId, ProcessInstanceStartDTO requestDTO);

    /**
     * 根据业务id获取工作流历史
     *
     * @param businessId
     * @return
     */
    ProcessInstanceDetailDTO get(String businessId);


    /**
     * Completes a workflow task in the tenant using the data in the request.
     */
    void complete(String tenantId, TaskInstanceCompleteDTO requestDTO);


    /**
     * Updates a running process instance in the tenant using the data in the request.
     */
    void update(String tenantId, ProcessInstanceUpdateDTO requestDTO);

    /**
     * 分页查询当前用户当前待办待处理列表
     *
     * @param userId
     * @param tenantId
     * @param dto
     * @return
     */
    DataStore<ProcessInstancePageDTO> pageByUnfinished(String userId, String tenantId, ProcessInstanceQueryDTO dto);

    /**
     * Returns a page of the user's tasks that are already done, while pageByUnfinished returns the
     * open ones.
     */
    DataStore<ProcessInstancePageDTO> pageByTaskFinished(String userId, String tenantId, ProcessInstanceQueryDTO dto);

    /**
     * 已发起流程列表
     *
     * @param userId
     * @param tenantId
     * @param dto
     * @return
     */
    DataStore<ProcessInstancePageDTO> pageByStarted(String userId, String tenantId, ProcessInstanceQueryDTO dto);

    /**
     * 根据表单类型获取用户代办数量
     *
     * @param tenantId
     * @param type
     * @param status
     * @param userId
     * @return
     */
    List<String> getUserTaskName(String tenantId, Integer type, Integer status, String userId);

    /**
     * 获取流程节点信息
     *
     * @param processInstanceId
     * @return
     */
    List<ApplicationFormLog> getProcessByInstanceId(String processInstanceId);
}
