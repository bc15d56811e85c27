/*
 * Serializable flat view of a job object. It holds identity and tenant, bigTypeId and smallTypeId,
 * a relationId, an address and a list of GeometryInfoDTO locations, so one object can carry more
 * than one geometry.
 */
package com.valdanix.zhsw.xcgl.dto.common;

import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

/**
 * CacheJobObjectDTO
 */
@Data
public class CacheJobObjectDTO implements Serializable {

    private String id;
    private String tenantId;
    private String name;
    private String code;
    private String bigTypeId;
    private String smallTypeId;
    private String relationId;
    private String address;
    private List<GeometryInfoDTO> locs;
}
