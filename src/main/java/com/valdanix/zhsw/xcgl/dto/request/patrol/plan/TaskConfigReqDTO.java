/*
 * Request for creating or updating a patrol task configuration: identity and state, target objects
 * and roads, assigned staff, trigger, start and end times, durations with units, rate and count,
 * and patrol limits such as speed, deviation distance and minimum duration.
 */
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
    /**
     * staffId, loginUserId and userId are three separate user fields.
     */
    private String staffId;
    private String loginUserId;
    private String faultId;
    private String id;
    private Integer state;
    private List<TaskConfigObjectDetailDTO> objectInfos;
    private Integer type;
    private String name;
    private LocalDateTime triggerTime;
    private LocalDateTime startTime;
    /**
     * Each duration is a number plus a separate unit field: effectiveDuration with
     * effectiveDurationUnit, overDuration with overDurationUnit, minPatrolDuration with
     * minPatrolDurationUnit, the last a String where the others are Integer.
     */
    private Integer effectiveDuration;
    private LocalDateTime endTime;
    private List<String> roadIds;
    private List<PatrolStaffDTO> staffs;
    private String bindObjectType;
    private String businessTypeId;
    private Integer rate;
    private Integer count;
    /**
     * isSkipHoliday and isPermanent are Integer flags, not Boolean; this class does not fix their
     * allowed values.
     */
    private Integer isSkipHoliday;
    private Integer effectiveDurationUnit;
    private Integer isPermanent;
    private Integer overDuration;
    private Integer overDurationUnit;
    private Integer taskModel;
    private Integer patrolType;
    private String remark;
    private Double speedLimit;
    private Integer maintenanceType;
    private String orgId;
    private String inspectionArea;
    private String divisionId;
    private String userId;
    private Integer minPatrolDuration;
    private String minPatrolDurationUnit;
    private Double deviationDistance;
    private Integer jobModel;
}
