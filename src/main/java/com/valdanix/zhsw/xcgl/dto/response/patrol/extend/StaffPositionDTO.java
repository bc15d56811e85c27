/*
 * A staff member's position for a patrol record: coordinates as strings, combined lngLat and
 * lngLatDone strings, a status, a job class and an address. The display names beside status and
 * jobClass are not derived here.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import lombok.Data;

import java.io.Serializable;

/**
 * StaffPositionDTO
 */
@Data
public class StaffPositionDTO implements Serializable {

    private String patrolRecordId;
    private String longitude;
    private String latitude;
    private String staffId;
    private String staffName;
    private String phone;
    private String lngLat;
    private String status;
    private String jobClass;
    private String lngLatDone;
    private String orgId;
    private String address;
    private String statusName;
    private String jobClassName;
}
