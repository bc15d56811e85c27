package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskPageDTO
 */
@Data
public class TaskPageDTO implements Serializable {

    private LocalDateTime startTime;
    private Integer stateInt;
    private Boolean overState;
    private String userId;
    private PatrolJobObject jobObjectId;
    private String taskObjectId;
    private List<CustomFormInfoDTO> customForms;
    private String businessTypeId;
    private Integer patrolType;
    private String orgId;
    private CharSequence createBy;
    private String taskConfigId;
    private Integer taskConfigState;
    private Integer maintenanceType;
    private String id;
    private List<TaskObjectDetailDTO> objectInfos;
    private Integer finishObject;
    private CharSequence divisionId;
    private Object taskStateInt;
    private Object totalObject;
    private HashSet<String> roadIds;
    private String roadNames;
    private List<Map<Object,Object>> roadMap;
    private CharSequence inspectionArea;
    private LocalDateTime createTime;
    private Boolean enableDeleted;
    private Boolean enableRunning;
    private LocalDateTime endTime;
    private LocalDateTime overTime;
    private String businessTypeName;
    private Integer deadLine;
    private CharSequence isOvers;
    private String userName;
    private String orgName;
    private String jobObjectName;
    private List<PatrolStaffDTO> staffList;
    private String staffNames;
    private String createByName;
    private String divisionName;
    private String schedule;
    private String inspectionAreaName;
    private String state;
    private String patrolTypeName;
    private String taskConfigStateName;
    private String maintenanceTypeStr;
    private Object startTimeStr;
    private Object colTime;
}
