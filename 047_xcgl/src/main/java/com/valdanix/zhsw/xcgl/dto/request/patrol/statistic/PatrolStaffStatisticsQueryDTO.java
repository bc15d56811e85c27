package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.time.LocalDateTime;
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
    private LocalDateTime endTime;
    private Set<String> staffIds;
}
