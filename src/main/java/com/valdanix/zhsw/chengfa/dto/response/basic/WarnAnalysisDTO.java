/*
 * Alarm summary: alarm, on-alarm and dealt counts, plus a deal rate as a Double.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class WarnAnalysisDTO {
    private Integer alarmCount;

    private Integer onAlarmCount;

    private Integer dealCount;
    private Double dealRate;
//FIELDS
}
