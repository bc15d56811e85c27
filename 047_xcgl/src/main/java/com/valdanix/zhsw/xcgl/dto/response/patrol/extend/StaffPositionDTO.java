package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffPositionDTO
 */
@Data
public class StaffPositionDTO implements Serializable {

    private String patrolRecordId;
    private Object longitude;
    private Object latitude;
    private Object staffId;
    private String staffName;
    private String phone;
    private String lngLat;
    private Object status;
    private Object jobClass;
    private Object lngLatDone;
    private Object orgId;
    private String statusName;
}
