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
    private String staffId;
    private String staffName;
    private String phone;
    private String lngLat;
    private Object status;
    private Object jobClass;
    private Object lngLatDone;
    private String orgId;
    private String statusName;
    private String jobClassName;
}
