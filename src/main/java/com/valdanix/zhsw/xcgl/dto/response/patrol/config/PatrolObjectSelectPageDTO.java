/*
 * One row offered for object selection: its id, name, geometry, address, road, the date of its
 * last record and a used flag.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import java.time.LocalDate;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolObjectSelectPageDTO
 */
@Data
public class PatrolObjectSelectPageDTO implements Serializable {

    private String id;
    private String name;
    private GeometryInfoDTO location;
    private String address;
    /**
     * A LocalDate, so only the day is kept and the time of day is dropped.
     */
    private LocalDate lastRecordDate;
    private String fromId;
    private String roadId;
    private String roadName;
    private Boolean hasUsed;
}
