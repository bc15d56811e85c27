// Stand-in for the maker's framework geometry holder: shape type, "lng,lat;lng,lat" text and coordinate type.
package com.valdanix.cloud.vfs.lite.base.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GeometryDTO {
    private String shapeType;
    private String coordinateType;
    private String lngLats;
}
