/*
 * Coordinates as strings with an integer state, linked to one patrol record.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffRealtimePositionDTO
 */
@Data
public class StaffRealtimePositionDTO implements Serializable {

    private Integer state;
    private String longitude;
    private String latitude;
    private String patrolRecordId;
}
