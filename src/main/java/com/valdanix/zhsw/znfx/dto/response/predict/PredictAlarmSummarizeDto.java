/*
 * Summarizes predicted alarms as abnormal and normal counts plus the set of monitor codes that
 * raised alarms.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Set;

@Data
public class PredictAlarmSummarizeDto {

    @Schema(name = "异常数量")
    private int abnormalCount;
    @Schema(name = "正常数量")
    private int normalCount;
    @Schema(name = "报警因子")
    private Set<String> alarmMonitorCodes;

}
