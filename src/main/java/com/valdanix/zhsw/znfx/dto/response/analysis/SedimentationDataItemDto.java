/*
 * Pairs a water level with an average water level for sedimentation data; both are nullable.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SedimentationDataItemDto {

    private Double waterLevel;
    private Double avgWaterLevel;

}
