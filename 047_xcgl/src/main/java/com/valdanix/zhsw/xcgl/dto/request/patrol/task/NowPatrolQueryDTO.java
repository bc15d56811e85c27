package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * NowPatrolQueryDTO
 */
@Data
public class NowPatrolQueryDTO implements Serializable {

    private String userId;
    private String tenantId;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Object timeType;
    private Integer status;
    private Object facilityIds;
}
