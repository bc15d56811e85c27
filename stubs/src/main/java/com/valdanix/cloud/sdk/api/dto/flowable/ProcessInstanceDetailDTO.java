// Stand-in for the workflow SDK DTO of a process instance with its tasks (newest first).
package com.valdanix.cloud.sdk.api.dto.flowable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ProcessInstanceDetailDTO extends ProcessInstanceDTO {
    private List<TaskInstanceDTO> tasks = new ArrayList<>();
}
