package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolStatisticGroupInfoDTO
 */
@Data
public class PatrolStatisticGroupInfoDTO implements Serializable {

    private PatrolJobObject jobObjectId;
    private LocalDateTime overTime;
    private PatrolTaskObject taskRecordId;
    private String id;
    private String startTime;
    private LocalDateTime endTime;
    private Integer deadLine;
}
