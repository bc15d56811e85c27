/*
 * Schedule query by tenant, business type and a start and end time kept as unparsed strings.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * ScheduleQueryInfoDTO
 */
@Data
public class ScheduleQueryInfoDTO implements Serializable {

    private String tenantId;
    private String startTime;
    private String endTime;
    private String businessTypeId;
}
