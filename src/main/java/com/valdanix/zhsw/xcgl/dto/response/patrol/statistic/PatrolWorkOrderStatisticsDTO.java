/*
 * A count for one time label held as a string.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolWorkOrderStatisticsDTO
 */
@Data
public class PatrolWorkOrderStatisticsDTO implements Serializable {

    private String time;
    private Integer count;
}
