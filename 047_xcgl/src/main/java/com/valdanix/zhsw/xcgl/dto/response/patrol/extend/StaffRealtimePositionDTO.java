package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffRealtimePositionDTO
 */
@Data
public class StaffRealtimePositionDTO implements Serializable {

    private Boolean state;
    private Object longitude;
    private Object latitude;
    private String patrolRecordId;
}
