package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskTodayCockpitStatisticsDTO
 */
@Data
public class PatrolTaskTodayCockpitStatisticsDTO implements Serializable {


}
