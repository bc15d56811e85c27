package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolLatestTimeDTO
 */
@Data
public class PatrolLatestTimeDTO implements Serializable {

    private Integer state;
    private Integer taskState;
    private Boolean overState;
    private String stateStr;
    private String taskStateStr;
}
