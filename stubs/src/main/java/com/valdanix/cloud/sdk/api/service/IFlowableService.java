// Stand-in for the workflow SDK service interface (process instances and their tasks).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstancePageDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceQueryDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceStartDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.flowable.TaskInstanceCompleteDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;

public interface IFlowableService {

    /** starts an instance of the process definition, its first task open */
    ProcessInstanceDTO start(String tenantId, ProcessInstanceStartDTO dto);

    /** the instance with its tasks (newest first), null when none */
    ProcessInstanceDetailDTO get(String processInstanceId);

    /** completes the open task and opens the next one, or ends the instance */
    void complete(String userId, TaskInstanceCompleteDTO dto);

    /** merges variables into the instance */
    void update(String tenantId, ProcessInstanceUpdateDTO dto);

    /** running instances whose open task the user may act on */
    DataStore<ProcessInstancePageDTO> pageByUnfinished(String tenantId, String userId, ProcessInstanceQueryDTO query);

    /** instances in which the user completed a task */
    DataStore<ProcessInstancePageDTO> pageByTaskFinished(String tenantId, String userId, ProcessInstanceQueryDTO query);

    /** instances the user started */
    DataStore<ProcessInstancePageDTO> pageByStarted(String tenantId, String userId, ProcessInstanceQueryDTO query);
}
