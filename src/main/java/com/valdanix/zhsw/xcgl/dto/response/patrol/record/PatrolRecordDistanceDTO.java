/*
 * A distance paired with a start time held as a string, so its format is up to whoever sets it.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import com.valdanix.zhsw.xcgl.domain.patrol.Shift;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordDistanceDTO
 */
@Data
public class PatrolRecordDistanceDTO implements Serializable {

    private Double distance;
    private String startTime;
}
