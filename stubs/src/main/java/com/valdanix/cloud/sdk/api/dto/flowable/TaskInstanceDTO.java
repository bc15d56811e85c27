// Stand-in for the workflow SDK DTO of a task of a process instance.
package com.valdanix.cloud.sdk.api.dto.flowable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class TaskInstanceDTO {
    private String id;
    private String processInstanceId;
    private String taskDefinitionKey;
    private String name;
    private UserInfoDTO assigneeUser;
    private Date createTime;
    private Date endTime;
    /** variables the task was completed with */
    private Map<String, Object> variables = new HashMap<>();
}
