// Stand-in for the workflow SDK DTO of a process instance.
package com.valdanix.cloud.sdk.api.dto.flowable;

import java.util.Date;
import java.util.Map;

import lombok.Data;

@Data
public class ProcessInstanceDTO {
    private String id;
    private String tenantId;
    private String processDefinitionKey;
    private String businessKey;
    private String startUserId;
    private Date startTime;
    private Date endTime;
    private Map<String, Object> variables;
}
