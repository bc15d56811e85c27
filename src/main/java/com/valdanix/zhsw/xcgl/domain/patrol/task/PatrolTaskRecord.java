/*
 * Persistent patrol task record. It repeats many PatrolTaskConfig fields (name, code, taskModel,
 * patrolType, rate, count, durations with units, isPermanent) and points back to a configuration
 * through taskConfigId. It also keeps its own state: taskState, state, overTime, deadLine,
 * receiveTime, coverRate and the valid time window. The staffs, staffIds and roadIds fields are
 * in-memory only.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.task;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolTaskRecord
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolTaskRecord.TABLE_NAME)
@Entity(name = PatrolTaskRecord.TABLE_NAME)
public class PatrolTaskRecord extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_task_record";

    private String orgId;
    private String businessTypeId;
    private String bindObjectType;
    /**
     * Excluded from both JPA and MyBatis-Plus mapping, so a loaded record always has this list
     * null until a caller sets it.
     */
    @Transient
    @TableField(exist = false)
    private List<PatrolStaffDTO> staffs;
    private Integer minPatrolDuration;
    private String minPatrolDurationUnit;
    private Integer taskState;
    private String userId;
    private String processInstanceId;
    private Integer state;
    private LocalDateTime overTime;
    private LocalDateTime endTime;
    private LocalDateTime deadLine;
    /**
     * coverRate is a BigDecimal, so comparisons need compareTo rather than equals, which also
     * checks scale.
     */
    private BigDecimal coverRate;
    /**
     * Flags mix Boolean fields (overState, isAuto, isReceive, yhPeople, isTransmit) with Integer
     * ones (isPermanent), so each must be checked with its own type.
     */
    private Boolean overState;
    private String name;
    private LocalDateTime startTime;
    private Integer isPermanent;
    private Integer type;
    private String code;
    private Integer taskModel;
    private Integer patrolType;
    /**
     * Unlike PatrolTaskConfig, createBy is a mapped column on this entity.
     */
    private String createBy;
    private Integer rate;
    private Integer count;
    /**
     * staffIds and roadIds below are also skipped by both mappers and exist only while the object
     * is in memory.
     */
    @Transient
    @TableField(exist = false)
    private List<String> staffIds;
    private String phone;
    private Integer effectiveDuration;
    private Integer effectiveDurationUnit;
    private Boolean isAuto;
    private String taskType;
    private Boolean isReceive;
    private String taskConfigId;
    @Transient
    @TableField(exist = false)
    private String roadIds;
    private String endReason;
    private LocalDateTime receiveTime;
    private String jobClass;
    private LocalDateTime triggerTime;
    private Boolean yhPeople;
    private Boolean isTransmit;
    private LocalDateTime startValidTime;
    private LocalDateTime endValidTime;
}
