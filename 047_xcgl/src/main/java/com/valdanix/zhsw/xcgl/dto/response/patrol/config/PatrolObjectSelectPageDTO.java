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
    private Integer name;
    private GeometryInfoDTO location;
    private String address;
    private LocalDate lastRecordDate;
    private Integer fromId;
    private String roadId;
    private String roadName;
    private Boolean hasUsed;
}
