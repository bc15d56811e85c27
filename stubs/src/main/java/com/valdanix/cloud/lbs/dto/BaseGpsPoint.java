// Stand-in for the maker's LBS library GPS point: longitude and latitude in degrees.
package com.valdanix.cloud.lbs.dto;

import lombok.Data;

@Data
public class BaseGpsPoint {
    private Double longitude;
    private Double latitude;
}
