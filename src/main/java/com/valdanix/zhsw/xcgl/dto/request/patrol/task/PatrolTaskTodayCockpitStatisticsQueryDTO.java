/*
 * Holds only a start and an end date-time that bound a statistics query; neither bound is checked
 * or ordered here.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskTodayCockpitStatisticsQueryDTO
 */
@Data
public class PatrolTaskTodayCockpitStatisticsQueryDTO implements Serializable {

    private LocalDateTime startTime;
    private LocalDateTime endTime;
}
