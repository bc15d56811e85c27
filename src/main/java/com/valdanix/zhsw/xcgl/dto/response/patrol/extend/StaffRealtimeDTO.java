/*
 * A snapshot of one staff member: duration and distance, the latest time, coordinates as strings,
 * an address, a patrol status, and a job class with its name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * StaffRealtimeDTO
 */
@Data
public class StaffRealtimeDTO implements Serializable {

    private Double duration;
    private Double distance;
    private LocalDateTime latestTime;
    private String longitude;
    private String latitude;
    private String address;
    private String patrolStatus;
    private String staffId;
    private String jobClass;
    private String staffName;
    private String jobClassName;
}
