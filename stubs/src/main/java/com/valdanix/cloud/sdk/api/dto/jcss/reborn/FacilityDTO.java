// Stand-in for the facility SDK DTO of a facility (type, manage unit, division, geometry, extend data).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class FacilityDTO implements Serializable {
    private String id;
    private String tenantId;
    private String code;
    private String name;
    private String typeId;
    private String typeCode;
    private String typeName;
    private String divisionId;
    private String manageUnitId;
    private String address;
    private Integer orderIndex;
    private Boolean deleted;
    private GeometryInfoDTO geometryInfo;
    /** the type's extend fields by key (e.g. waterCompanyId, relationFacilityId) */
    private Map<String, Object> dataJson;
}
