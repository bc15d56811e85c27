/*
 * Pairs one facility's predicted monitor values with an alarm flag that defaults to false.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.Data;

import java.util.List;

@Data
public class SewagePlantPredictDto {
    private String facilityId;
    private List<PredictMonitorsValueDto> predictData;
    private boolean alarm;
}
