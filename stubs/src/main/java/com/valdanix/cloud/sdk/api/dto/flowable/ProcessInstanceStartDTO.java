// Stand-in for the workflow SDK DTO that starts a process instance.
package com.valdanix.cloud.sdk.api.dto.flowable;

import java.util.Map;

import lombok.Data;

@Data
public class ProcessInstanceStartDTO {
    private String processDefinitionKey;
    private String businessKey;
    private String startUserId;
    private Map<String, Object> variables;
}
