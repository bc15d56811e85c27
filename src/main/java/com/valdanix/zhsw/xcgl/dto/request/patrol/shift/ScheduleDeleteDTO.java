/*
 * Schedule deletion input: a start and end time as strings and a business type id.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import lombok.Data;

import java.io.Serializable;

/**
 * ScheduleDeleteDTO
 */
@Data
public class ScheduleDeleteDTO implements Serializable {

    private String startTime;
    private String endTime;
    private String businessTypeId;
}
