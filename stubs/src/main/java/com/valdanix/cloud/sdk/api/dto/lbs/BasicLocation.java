// Stand-in for the LBS SDK DTO of a location before (longitude, latitude) and after (longitudeDone, latitudeDone) conversion.
package com.valdanix.cloud.sdk.api.dto.lbs;

import lombok.Data;

@Data
public class BasicLocation {
    private Double longitude;
    private Double latitude;
    private Double longitudeDone;
    private Double latitudeDone;
    private String address;
}
