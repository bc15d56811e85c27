// Stand-in for the workflow SDK DTO of a process instance in a page, with the task to act on.
package com.valdanix.cloud.sdk.api.dto.flowable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ProcessInstancePageDTO extends ProcessInstanceDTO {
    /** the open task of the instance, if any */
    private String runtimeTaskId;
    private String runtimeTaskName;
}
