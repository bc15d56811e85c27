// Stand-in for the facility SDK facility to save (inserted without id, updated with one).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import com.valdanix.cloud.sdk.api.dto.GeometryDTO;

import java.util.Map;

import lombok.Data;

@Data
public class FacilitySaveOrUpdateDTO {
    private String id;
    private String tenantId;
    private String code;
    private String name;
    private String typeId;
    private String typeCode;
    private String divisionId;
    private String manageUnitId;
    private String address;
    private Integer orderIndex;
    private GeometryDTO geoPointLocation;
    private Map<String, Object> dataJson;
}
