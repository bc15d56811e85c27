// Stand-in for the maker's LBS library polygon vertex: two plane coordinates, in the order the point tested against it uses.
package com.valdanix.cloud.lbs.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BasicPoint {
    private double x;
    private double y;
}
