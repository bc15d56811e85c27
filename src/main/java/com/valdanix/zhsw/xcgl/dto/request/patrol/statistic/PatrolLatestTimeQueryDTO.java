/*
 * Query for the latest patrol time by tenant within a start and end time given as strings.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolLatestTimeQueryDTO
 */
@Data
public class PatrolLatestTimeQueryDTO implements Serializable {

    private String tenantId;
    private String startTime;
    private String endTime;
}
