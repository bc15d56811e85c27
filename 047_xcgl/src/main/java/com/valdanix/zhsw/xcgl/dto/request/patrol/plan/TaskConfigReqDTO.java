package com.valdanix.zhsw.xcgl.dto.request.patrol.plan;

import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskConfigReqDTO
 */
@Data
public class TaskConfigReqDTO implements Serializable {

    private String tenantId;
    private String staffId;
    private String id;
    private Integer state;
    private List<TaskConfigObjectDetailDTO> objectInfos;
    private Integer type;
    private String name;
    private LocalDateTime triggerTime;
    private LocalDateTime startTime;
    private Integer effectiveDuration;
    private LocalDateTime endTime;
    private List<String> roadIds;
    private List<PatrolStaffDTO> staffs;
    private String bindObjectType;
    private Double deviationDistance;
    private Integer jobModel;
}
