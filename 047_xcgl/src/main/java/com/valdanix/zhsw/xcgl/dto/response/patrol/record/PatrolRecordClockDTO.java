package com.valdanix.zhsw.xcgl.dto.response.patrol.record;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolRecordClockDTO
 */
@Data
public class PatrolRecordClockDTO implements Serializable {

    private List<PatrolJobObjectType> userId;
    private CharSequence lngLatDone;
    private String startLongitude;
    private String startLatitude;
    private Object lngLat;
}
