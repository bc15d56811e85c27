/*
 * A flat view of a task record under approval: ids, codes and numeric states paired with display
 * names, plus object lists and staff. The two put methods turn enums into name fields, and every
 * other field is set through Lombok setters.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.approval;

import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskRecordApprovalDTO
 */
@Data
public class PatrolTaskRecordApprovalDTO implements Serializable {

    private String id;
    private String name;
    private String code;
    private List<TaskObjectDetailDTO> objectInfos;
    private String phone;
    private List<PatrolStaffDTO> staffList;
    /**
     * Groups object detail lists under string keys; the keys and lists are whatever the filler
     * supplies.
     */
    private Map<String,List<TaskObjectDetailDTO>> map;
    private String tenantId;
    private String staffIds;
    private String roadId;
    private String approvalId;
    private Integer approvalStatus;
    private String approvalStatusStr;
    private Integer overState;
    private String orgId;
    private String userId;
    private String createBy;
    private String inspectionArea;
    private String inspectionAreaName;
    private String divisionId;
    private Integer taskState;
    private String minPatrolDurationUnit;
    /**
     * A HashSet, so repeated road ids collapse to one entry; roadNames is a separate string and is
     * not built from it here.
     */
    private HashSet<String> roadIds;
    private String roadNames;
    private String staffNames;
    private String orgName;
    private String userName;
    private String createByName;
    private String divisionName;
    private String overStateStr;
    private String taskStateName;
    private String minPatrolDurationUnitName;

    /**
     * Copies the enum's value into taskStateName only. taskState is left untouched, and a null
     * enum keeps the previous name.
     */
    public void putTaskState(com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum taskStateEnum) {
        if (taskStateEnum != null) {
            this.taskStateName = taskStateEnum.getValue();
        }
    }

    /**
     * Follows the same pattern as putTaskState: a null enum keeps the old name, and
     * minPatrolDurationUnit itself does not change.
     */
    public void putMinPatrolDurationUnit(com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum unitEnum) {
        if (unitEnum != null) {
            this.minPatrolDurationUnitName = unitEnum.getValue();
        }
    }
}
