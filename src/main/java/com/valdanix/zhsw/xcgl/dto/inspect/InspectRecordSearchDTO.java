/*
 * Criteria for searching inspection records by tenant, id set, position, cycle, single or ranged
 * dates, week dates, user and state.
 */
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
    /**
     * Held in a HashSet, so a repeated id is kept only once.
     */
    private HashSet<String> ids;
    /**
     * Latitude and longitude arrive as strings alongside coordType; currentLocation is a separate
     * JTS Geometry, and nothing in this class builds it from them.
     */
    private String lat;
    private String lng;
    private String coordType;
    private Geometry currentLocation;
    private String cycle;
    /**
     * date, dateBegin and dateEnd bind from yyyy-MM-dd request parameters; the three week fields
     * carry no such pattern.
     */
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate date;
    private LocalDate weekDate;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate dateBegin;
    @org.springframework.format.annotation.DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate dateEnd;
    private String userId;
    private String state;
    private LocalDate weekDateBegin;
    private LocalDate weekDateEnd;
}
