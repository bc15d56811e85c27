/*
 * One task object with its geometry, a lngLats string, and a Boolean hasRecord that can also be
 * null.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * TaskObjectDTO
 */
@Data
public class TaskObjectDTO implements Serializable {

    private String id;
    private String name;
    private GeometryInfoDTO location;
    private Boolean hasRecord;
    private String lngLats;
}
