package com.valdanix.zhsw.xcgl.dto.request.patrol.plan;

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
    private Boolean type;
    private CharSequence name;
    private Object triggerTime;
    private String startTime;
    private Integer effectiveDuration;
    private String endTime;
    private CharSequence roadIds;
    private Object staffs;
    private String bindObjectType;
    private Object deviationDistance;
    private Object jobModel;
}
