/*
 * Serializable Lombok page row for a patrol task, combining stored ids, times and counts with
 * display names filled in afterwards. The enum put methods copy an enum's code into the numeric or
 * flag field and its value into the matching text field together, so the two stay in step. A null
 * enum leaves both fields as they were. putCoverRate instead derives the rate and its percent text
 * from a raw BigDecimal.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordReceiveEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import java.math.BigDecimal;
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
    private String jobObjectId;
    private String taskObjectId;
    private List<CustomFormInfoDTO> customForms;
    private String businessTypeId;
    private Integer patrolType;
    private String orgId;
    private String createBy;
    private String taskConfigId;
    private Integer taskConfigState;
    private Integer maintenanceType;
    private String id;
    private String name;
    private String code;
    private List<TaskObjectDetailDTO> objectInfos;
    private Integer finishObject;
    private String divisionId;
    private Integer taskStateInt;
    private Integer totalObject;
    /**
     * roadIds is a HashSet, so duplicate road ids collapse and iteration order is not fixed.
     */
    private HashSet<String> roadIds;
    private String roadNames;
    private List<Map<Object,Object>> roadMap;
    private String inspectionArea;
    private LocalDateTime createTime;
    private Boolean enableDeleted;
    private Boolean enableRunning;
    private LocalDateTime endTime;
    private LocalDateTime overTime;
    private String businessTypeName;
    private LocalDateTime deadLine;
    private String isOvers;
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
    private String startTimeStr;
    private String colTime;
    private String taskState;
    private String minPatrolDurationUnit;
    private String minPatrolDurationUnitName;
    private BigDecimal coverRate;
    private String coverRateWithPercent;
    private Boolean isReceive;
    private String isReceiveName;
    private String overStateName;

    /**
     * Sets stateInt and state as one pair, so the code and its label always come from the same
     * constant.
     */
    public void putState(TaskRecordStateEnum stateEnum) {
        if (ObjectUtil.isNotNull(stateEnum)) {
            this.stateInt = stateEnum.getCode();
            this.state = stateEnum.getValue();
        }
    }

    /**
     * Fills taskStateInt and taskState from a task-state enum; these are separate from stateInt
     * and state, which putState sets.
     */
    public void putTaskState(TaskStateEnum taskStateEnum) {
        if (ObjectUtil.isNotNull(taskStateEnum)) {
            this.taskStateInt = taskStateEnum.getCode();
            this.taskState = taskStateEnum.getValue();
        }
    }

    /**
     * Stores the unit's String code and its display value; minPatrolDurationUnit holds the code,
     * not a label.
     */
    public void putMinPatrolDurationUnit(PatrolDurationUnitEnum unitEnum) {
        if (ObjectUtil.isNotNull(unitEnum)) {
            this.minPatrolDurationUnit = unitEnum.getCode();
            this.minPatrolDurationUnitName = unitEnum.getValue();
        }
    }

    /**
     * Values above 1 are capped to 1, then rounded to two places half up, so 0.994 gives 0.99. The
     * percent text is 0.99 times 100 followed by %, and a null input changes nothing.
     */
    public void putCoverRate(BigDecimal coverRate) {
        if (ObjectUtil.isNull(coverRate)) {
            return;
        }
        this.coverRate = NumberUtil.round(coverRate.compareTo(BigDecimal.ONE) > 0 ? BigDecimal.ONE : coverRate, 2);
        this.coverRateWithPercent = NumberUtil.mul(this.coverRate, 100) + "%";
    }

    /**
     * The receive enum's code is assigned to the Boolean isReceive, so that enum's code is a
     * boolean; its value goes to isReceiveName.
     */
    public void putIsReceive(TaskRecordReceiveEnum receiveEnum) {
        if (ObjectUtil.isNotNull(receiveEnum)) {
            this.isReceive = receiveEnum.getCode();
            this.isReceiveName = receiveEnum.getValue();
        }
    }
}
