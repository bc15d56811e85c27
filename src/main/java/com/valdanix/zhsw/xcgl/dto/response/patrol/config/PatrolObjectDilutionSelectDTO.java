/*
 * One object offered for selection, with its id, name, geometry, a flag for whether it is already
 * used, and a fromId reference.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolObjectDilutionSelectDTO
 */
@Data
public class PatrolObjectDilutionSelectDTO implements Serializable {

    private String id;
    private String name;
    private GeometryInfoDTO location;
    private Boolean hasUsed;
    private String fromId;
}
