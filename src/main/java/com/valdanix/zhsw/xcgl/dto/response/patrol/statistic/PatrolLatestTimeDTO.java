/*
 * The task start time for one object with three integer states, each beside a string form that is
 * not derived here.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import java.util.Date;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolLatestTimeDTO
 */
@Data
public class PatrolLatestTimeDTO implements Serializable {

    private String objectId;
    private Date taskStartTime;
    private Integer state;
    private Integer taskState;
    private Integer overState;
    private String overStr;
    private String stateStr;
    private String taskStateStr;
}
