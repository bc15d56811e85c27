// Stand-in for the facility SDK count of facilities of one type.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class FacilityTypeCountDTO {
    private String typeId;
    private String typeCode;
    private String typeName;
    private int count;
}
