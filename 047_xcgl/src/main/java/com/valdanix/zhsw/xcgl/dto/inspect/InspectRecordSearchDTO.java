package com.valdanix.zhsw.xcgl.dto.inspect;

import java.time.LocalDate;
import java.util.HashSet;
import lombok.Data;
import org.locationtech.jts.geom.Geometry;

import java.io.Serializable;

/**
 * InspectRecordSearchDTO
 */
@Data
public class InspectRecordSearchDTO implements Serializable {

    private String tenantId;
    private HashSet<String> ids;
    private Object lat;
    private Object lng;
    private String coordType;
    private Geometry currentLocation;
    private String cycle;
    private String date;
    private LocalDate dateBegin;
    private LocalDate dateEnd;
    private String userId;
    private String state;
    private LocalDate weekDateBegin;
    private LocalDate weekDateEnd;
}
