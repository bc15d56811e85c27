/*
 * A clock entry for one user: start coordinates as strings, the lngLat and lngLatDone strings, and
 * the user's id and name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordClockDTO
 */
@Data
public class PatrolRecordClockDTO implements Serializable {

    private String userId;
    private String lngLatDone;
    private String startLongitude;
    private String startLatitude;
    private String lngLat;
    private String userName;
}
