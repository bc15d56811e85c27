// Stand-in for the maker's LBS library shape: a shape type key (ShapeTypeEnum) and its "lng,lat;lng,lat" parameters.
package com.valdanix.cloud.lbs.dto;

import lombok.Data;

@Data
public class BasePrimitive {
    private String shapeType;
    /** "lng,lat;lng,lat..."; for a circle "lng,lat;radius in metres". */
    private String params;
}
