// Stand-in for the workflow SDK DTO that completes a task.
package com.valdanix.cloud.sdk.api.dto.flowable;

import java.util.Map;

import lombok.Data;

@Data
public class TaskInstanceCompleteDTO {
    /** task id */
    private String id;
    private String processInstanceId;
    private String completeUserId;
    private boolean allowOtherCompleteUserId;
    private Map<String, Object> variables;
}
