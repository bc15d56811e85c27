/*
 * Holds last year's values and predicted values side by side, each as a PredictMonitorsValueDto
 * list.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.Data;

import java.util.List;

@Data
public class FuturePredictAndLastYearDto {

    private List<PredictMonitorsValueDto> lastYear;

    private List<PredictMonitorsValueDto> predict;


}
