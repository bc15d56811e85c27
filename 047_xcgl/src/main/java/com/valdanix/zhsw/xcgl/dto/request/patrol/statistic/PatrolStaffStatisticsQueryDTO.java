package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.util.Set;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStaffStatisticsQueryDTO
 */
@Data
public class PatrolStaffStatisticsQueryDTO implements Serializable {

    private String tenantId;
    private String startTime;
    private String endTime;
    private Set<String> staffIds;
}
