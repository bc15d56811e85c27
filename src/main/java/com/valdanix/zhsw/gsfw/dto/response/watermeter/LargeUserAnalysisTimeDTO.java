/*
 * Holds last year's and this year's lists of time-value points side by side.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import java.util.List;

import lombok.Data;

@Data
public class LargeUserAnalysisTimeDTO {
    List<LargeUserAnalysisDTO.TimeValue> lastYearDatas;
    List<LargeUserAnalysisDTO.TimeValue> thisYearDatas;
}
