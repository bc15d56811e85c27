// Stand-in for the patrol (xcgl) server's query of task records.
package com.valdanix.cloud.sdk.api.dto.zhsw.xcgl;

import java.util.List;

import lombok.Data;

@Data
public class TaskRecordPageSearchDTO {
    private String tenantId;
    private String jobClass;
    private String startTaskStartTime;
    private String endTaskStartTime;
    private List<String> facilityIds;
}
