package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * NowPatrolQueryDTO
 */
@Data
public class NowPatrolQueryDTO implements Serializable {

    private String userId;
    private String tenantId;
    private String startTime;
    private String endTime;
    private Object timeType;
    private CharSequence status;
    private Object facilityIds;
}
