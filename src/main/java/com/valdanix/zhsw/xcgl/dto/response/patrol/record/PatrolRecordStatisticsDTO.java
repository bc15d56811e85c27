/*
 * A count and a distance for one time label, which is held as a string.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordStatisticsDTO
 */
@Data
public class PatrolRecordStatisticsDTO implements Serializable {

    private Integer count;
    private String time;
    private Double distance;
}
