// Stand-in for the maker's LBS library plane point: Gauss-Kruger x (easting) and y (northing) in metres.
package com.valdanix.cloud.lbs.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class APoint {
    private double x;
    private double y;
}
