package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskObjectDTO
 */
@Data
public class TaskObjectDTO implements Serializable {

    private List<PatrolJobObjectType> id;
    private Integer name;
    private GeometryInfoDTO location;
    private Boolean hasRecord;
    private String lngLats;
}
