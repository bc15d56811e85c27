/*
 * Counts for one date held as a string: a count and a job object count.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolTaskObjectCalendarDTO
 */
@Data
public class PatrolTaskObjectCalendarDTO implements Serializable {

    private String date;
    private Integer count;
    private Integer jobObjectCount;
}
