/*
 * One row of a task configuration list: schedule times, counts, org, area, division, user,
 * business type and several integer states. Each integer state or id has a matching name string
 * that nothing here computes, so fillers set both. Road data comes in three forms: a HashSet of
 * ids, a string of names and a list of maps.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.plan;

import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskConfigPageDTO
 */
@Data
public class TaskConfigPageDTO implements Serializable {

    private String id;
    private String name;
    private String code;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Integer overCount;
    private String lastRecordId;
    private String orgId;
    private String inspectionArea;
    private String divisionId;
    private LocalDateTime createTime;
    /**
     * A Boolean object, so null stays distinct from false.
     */
    private Boolean hasTask;
    private String userId;
    private String businessTypeId;
    private Integer state;
    private String stateName;
    private Integer patrolType;
    private Integer configState;
    private Integer executionStatus;
    private String createBy;
    private Integer maintenanceType;
    private Integer type;
    private String typeName;
    private String minPatrolDurationUnit;
    /**
     * A HashSet, so a road id given twice is stored only once.
     */
    private HashSet<String> roadIds;
    private String roadNames;
    /**
     * Untyped maps whose keys and values depend on whoever builds the list.
     */
    private List<Map<Object,Object>> roadMap;
    private String orgName;
    private String inspectionAreaName;
    private String divisionName;
    private String userName;
    private List<PatrolStaffDTO> staffList;
    private String businessTypeName;
    private String configStateName;
    private String createByName;
    private String patrolTypeName;
    private String maintenanceTypeStr;
    private String minPatrolDurationUnitName;
    private String executionStatusName;
}
