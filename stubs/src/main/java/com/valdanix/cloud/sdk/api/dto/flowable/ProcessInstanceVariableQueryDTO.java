// Stand-in for the workflow SDK condition on a process variable (operator eq, ne, like, in, gt, ge, lt, le).
package com.valdanix.cloud.sdk.api.dto.flowable;

import lombok.Data;

@Data
public class ProcessInstanceVariableQueryDTO {
    private String name;
    private String operator;
    private Object value;
}
