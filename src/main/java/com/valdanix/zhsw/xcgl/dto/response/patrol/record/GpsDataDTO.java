/*
 * One GPS point tied to a task record, a job object set and a patrol record: string coordinates,
 * speed, time, gpsNum, direction, heart rate, coordinate type, duration and distance.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import java.time.LocalDateTime;
import lombok.Data;

import java.io.Serializable;

/**
 * GpsDataDTO
 */
@Data
public class GpsDataDTO implements Serializable {

    private String latitude;
    private String longitude;
    private String bindObjectType;
    private String taskRecordId;
    private String jobObjectSetId;
    private String patrolRecordId;
    private Double speed;
    private LocalDateTime time;
    private Integer gpsNum;
    private String gpsDirection;
    private String heartRate;
    private String coordtype;
    /**
     * A Long, unlike the Double durations in other DTOs here, so fractional values cannot be held.
     */
    private Long duration;
    private Double distance;
    private String id;
    private Boolean valid;
    /**
     * Held as Object, so any type assigned is kept without conversion.
     */
    private Object locationMode;
    private String lngLat;
    private Integer taskState;
    private String taskStateStr;
    private String jobObjectId;
    private String address;
    private String lngLatDone;
}
