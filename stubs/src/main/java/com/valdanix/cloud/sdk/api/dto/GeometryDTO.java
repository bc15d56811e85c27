// Stand-in for the SDK DTO of a geometry given as lngLats text.
package com.valdanix.cloud.sdk.api.dto;

import lombok.Data;

@Data
public class GeometryDTO {
    private String type;
    private String lngLats;
}
