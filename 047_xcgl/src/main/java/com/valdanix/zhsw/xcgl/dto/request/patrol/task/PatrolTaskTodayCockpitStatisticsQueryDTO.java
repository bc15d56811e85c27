package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskTodayCockpitStatisticsQueryDTO
 */
@Data
public class PatrolTaskTodayCockpitStatisticsQueryDTO implements Serializable {

    private String startTime;
    private String endTime;
}
