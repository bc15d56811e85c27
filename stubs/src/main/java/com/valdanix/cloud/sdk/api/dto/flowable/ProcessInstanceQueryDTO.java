// Stand-in for the workflow SDK query of process instance pages (page from 0).
package com.valdanix.cloud.sdk.api.dto.flowable;

import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
public class ProcessInstanceQueryDTO {
    private Set<String> processDefinitionKeys;
    private List<ProcessInstanceVariableQueryDTO> queryVariableValues;
    private boolean includeProcessVariables;
    private int page;
    private int size = 10;
}
