/*
 * Carries the filters for a query over current patrols: a user, a tenant, a time window held as
 * strings, a status and facility ids.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import java.time.LocalDateTime;
import java.util.List;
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
    /**
     * Typed as Object, so any value type passes through and readers must check its runtime type.
     */
    private Object timeType;
    private Integer status;
    private List<String> facilityIds;
}
