package com.valdanix.zhsw.xcgl.dto.request.patrol.plan;

import java.time.LocalDateTime;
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
    private Object objectInfos;
    private Integer type;
    private String name;
    private Object triggerTime;
    private LocalDateTime startTime;
    private Integer effectiveDuration;
    private LocalDateTime endTime;
    private CharSequence roadIds;
    private Object staffs;
    private String bindObjectType;
    private Object deviationDistance;
    private Object jobModel;
}
