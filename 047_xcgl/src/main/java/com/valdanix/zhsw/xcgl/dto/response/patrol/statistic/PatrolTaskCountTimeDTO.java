package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskCountTimeDTO
 */
@Data
public class PatrolTaskCountTimeDTO implements Serializable {

    private String startTime;
    private LocalDateTime endTime;
    private Boolean type;
    private Boolean overState;
}
