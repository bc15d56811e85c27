// Stand-in for the facility SDK DTO of a geometry (type point/line/polygon, lngLats 'lng,lat;lng,lat', coordinate type).
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class GeometryInfoDTO {
    private String type;
    private String lngLats;
    private String coordType;
}
