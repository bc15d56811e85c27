package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import java.io.Serializable;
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
    private Serializable id;
    private String startTime;
    private String endTime;
    private Integer deadLine;
}
