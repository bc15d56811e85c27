/*
 * Persistent patrol task configuration. It holds scheduling values (rate, count, trigger, open,
 * start and end times, durations with their units) and scoping ids such as orgId, divisionId,
 * businessTypeId and userId. Four fields are marked both JPA @Transient and MyBatis-Plus
 * exist=false. They travel with the object in memory but are never read from or written to the
 * table, so callers must fill them separately after loading.
 */
package com.valdanix.zhsw.xcgl.domain.patrol.plan;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseDeleteModel;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import java.time.LocalDateTime;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * PatrolTaskConfig
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName(PatrolTaskConfig.TABLE_NAME)
@Entity(name = PatrolTaskConfig.TABLE_NAME)
public class PatrolTaskConfig extends AbstractBaseDeleteModel {

    public static final String TABLE_NAME = "zhsw_patrol_task_config";

    private String name;
    private Integer taskModel;
    private String patrolCode;
    private Integer patrolType;
    private String remark;
    private Integer jobModel;
    private Double deviationDistance;
    private Double speedLimit;
    private Integer maintenanceType;
    private String orgId;
    private String inspectionArea;
    private String divisionId;
    private String userId;
    /**
     * Each duration is stored as an amount plus a separate unit field. minPatrolDurationUnit is a
     * String, while overDurationUnit and effectiveDurationUnit are Integers, so unit handling
     * differs by field.
     */
    private Integer minPatrolDuration;
    private String minPatrolDurationUnit;
    private Integer state;
    private String businessTypeId;
    private Integer isSkipHoliday;
    private LocalDateTime reportTime;
    private Integer rate;
    private Integer count;
    private LocalDateTime nextTriggerTime;
    private LocalDateTime triggerTime;
    private LocalDateTime openTime;
    private Integer type;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private String lastTrendRecordId;
    @Transient
    @TableField(exist = false)
    private List<String> staffIds;
    @Transient
    @TableField(exist = false)
    private List<PatrolStaffDTO> staffs;
    private Integer configState;
    private String lastRecordId;
    private Integer overDuration;
    private Integer overDurationUnit;
    private Integer effectiveDuration;
    private Integer effectiveDurationUnit;
    private Integer isPermanent;
    private Integer cycleCount;
    @Transient
    @TableField(exist = false)
    private String roadIds;
    /**
     * createBy is held in memory only here, while PatrolTaskRecord maps createBy as a real column.
     */
    @Transient
    @TableField(exist = false)
    private String createBy;
    private String bindObjectType;
    private Integer isCopy;
    private String code;
    private Integer overCount;
}
