// Stand-in for the maker's LBS library identified point: an object id at a longitude and latitude.
package com.valdanix.cloud.lbs.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PointDto {
    private String id;
    private Double lng;
    private Double lat;
}
