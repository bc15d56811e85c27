// Stand-in for the facility SDK DTO of a facility in short form.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import java.util.Map;

import lombok.Data;

@Data
public class FacilitySimpleDTO {
    private String id;
    private String code;
    private String name;
    private String typeCode;
    private GeometryInfoDTO geometryInfo;
    private Map<String, Object> dataJson;
}
