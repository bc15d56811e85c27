/*
 * Carries filling-degree results for one facility and line: the historical and predicted averages,
 * and the predicted values as hour-value entries.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.zhsw.znfx.dto.HourValueDto;
import lombok.Data;

import java.util.List;

@Data
public class FillingDegreeStatisticsDto {

    private String facilityId;

    private String lineNo;

    /**
     * 历史充满度均值
     */
    private Double avgDegree;

    /**
     * 预测充满度均值
     */
    private Double avgPredictDegree;

    /**
     * 预测充满度列表
     */
    List<HourValueDto> predictDegrees;

}
