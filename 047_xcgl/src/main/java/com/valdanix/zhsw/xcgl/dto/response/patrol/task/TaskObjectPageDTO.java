package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import java.time.LocalDateTime;
import java.time.chrono.ChronoLocalDateTime;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskObjectPageDTO
 */
@Data
public class TaskObjectPageDTO implements Serializable {

    private String orgId;
    private String jobClass;
    private Integer isOver;
    private Boolean isReceive;
    private Boolean overState;
    private ChronoLocalDateTime<?> deadline;
    private String realUserId;
    private Object userIds;
    private String userNames;
    private Object coverRate;
    private Object distance;
    private Object duration;
    private CharSequence roadId;
    private List<CustomFormInfoDTO> customForms;
    private String objectName;
    private List<Shift> startTime;
    private String id;
    private LocalDateTime overTime;
    private PatrolTaskObject taskRecordId;
    private PatrolJobObject jobObjectId;
    private String orgName;
    private String overStateName;
    private String roadName;
    private String isOverName;
    private String isReceiveName;
    private String facilityId;
    private Object patrolTime;
}
