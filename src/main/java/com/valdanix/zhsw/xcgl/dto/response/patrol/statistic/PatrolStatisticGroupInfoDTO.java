/*
 * Timing of one job object within a task record: over time, start, end and deadline, all
 * LocalDateTime values whose order is not enforced.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStatisticGroupInfoDTO
 */
@Data
public class PatrolStatisticGroupInfoDTO implements Serializable {

    private String id;
    private String taskRecordId;
    private String jobObjectId;
    private LocalDateTime overTime;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private LocalDateTime deadLine;
}
