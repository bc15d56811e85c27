/*
 * One job object in a task record stamped with a single date-time; the all-args constructor order
 * is id, taskRecordId, jobObjectId, dateTime.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import java.time.LocalDateTime;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * PatrolStatisticGroupTimeDTO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PatrolStatisticGroupTimeDTO implements Serializable {

    private String id;
    private String taskRecordId;
    private String jobObjectId;
    private LocalDateTime dateTime;
}
