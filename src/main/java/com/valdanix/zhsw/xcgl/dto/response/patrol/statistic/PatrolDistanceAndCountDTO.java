package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * The patrols of one day (time, yyyy-MM-dd): their number and distance.
 */
@Data
public class PatrolDistanceAndCountDTO implements Serializable {

    private String time;
    /**
     * Both count and distance stay null until set, so a day may carry null rather than zero.
     */
    private Integer count;
    private Double distance;
}
