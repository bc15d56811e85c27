/*
 * Pairs a patrol status string with its base statistics object.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStatisticsAllDTO
 */
@Data
public class PatrolStatisticsAllDTO implements Serializable {

    private String patrolStatus;
    private PatrolBaseInfoStatisticsDTO data;
}
