/*
 * A task record's id, name and code, with a duration and a distance.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffTaskDTO
 */
@Data
public class StaffTaskDTO implements Serializable {

    private String taskRecordId;
    private String taskName;
    private String taskCode;
    private Double duration;
    private Double distance;
}
