// Stand-in for the facility SDK DTO of a facility in a map list.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class FacilityGisSimpleListDTO {
    private String id;
    private String code;
    private String name;
    private String typeCode;
    private GeometryInfoDTO geometryInfo;
}
