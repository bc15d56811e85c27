/*
 * String start and end bounds with an integer type and a Boolean overState flag.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskCountTimeDTO
 */
@Data
public class PatrolTaskCountTimeDTO implements Serializable {

    private String startTime;
    private String endTime;
    private Integer type;
    private Boolean overState;
}
