/*
 * Patrol staff statistics query by tenant, a set of staff ids and a date-time range.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import java.time.LocalDateTime;
import java.util.Set;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.io.Serializable;

/**
 * PatrolStaffStatisticsQueryDTO
 */
@Data
public class PatrolStaffStatisticsQueryDTO implements Serializable {

    private String tenantId;
    /**
     * Both times bind from request parameters in yyyy-MM-dd HH:mm:ss form.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;
    private Set<String> staffIds;
}
