package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * PatrolObjectDilutionSelectDTO
 */
@Data
public class PatrolObjectDilutionSelectDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private Integer name;
    private GeometryInfoDTO location;
    private Boolean hasUsed;
    private Integer fromId;
}
