// Stand-in for the workflow SDK DTO that merges variables into a running process instance.
package com.valdanix.cloud.sdk.api.dto.flowable;

import java.util.Map;

import lombok.Data;

@Data
public class ProcessInstanceUpdateDTO {
    private String id;
    private Map<String, Object> variables;
}
