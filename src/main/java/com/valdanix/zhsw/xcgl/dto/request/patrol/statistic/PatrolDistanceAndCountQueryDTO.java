/*
 * Patrol distance and count query by tenant, job class, a business type id and business type codes
 * held in one String.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolDistanceAndCountQueryDTO
 */
@Data
public class PatrolDistanceAndCountQueryDTO implements Serializable {

    private String tenantId;
    private String businessTypeCodes;
    private String jobClass;
    private String businessTypeId;
}
