// Stand-in for the patrol (xcgl) server's task record in a list.
package com.valdanix.cloud.sdk.api.dto.zhsw.xcgl;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class TaskPageVO {
    private String id;
    private String name;
    private String state;
    private Integer stateInt;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private String endReason;
    private String staffNames;
    private List<PatrolStaffDTO> staffList;
}
