package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffRealtimePositionDTO
 */
@Data
public class StaffRealtimePositionDTO implements Serializable {

    private Boolean state;
    private String longitude;
    private String latitude;
    private String patrolRecordId;
}
