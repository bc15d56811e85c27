package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordDistanceDTO
 */
@Data
public class PatrolRecordDistanceDTO implements Serializable {

    private Object distance;
    private Object startTime;
}
