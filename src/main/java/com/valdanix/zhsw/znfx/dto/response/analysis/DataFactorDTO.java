/*
 * Carries one monitored factor reading for JSON output and Java serialization: its factor and opc
 * codes, unit and name, the time of the reading in several forms, the value and an alarm flag.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@Schema(description = "因子数据")
public class DataFactorDTO implements Serializable {

    @Schema(description = "因子编码")
    private String factorCode;

    @Schema(description = "opc编码")
    private String opcCode;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "因子名称")
    private String factorName;

    /**
     * Jackson writes and reads this time as text in the given pattern, in the GMT+8 zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "监测时间")
    private LocalDateTime monitorTime;

    @Schema(description = "监测时间")
    private String monitorTimeString;

    @Schema(description = "监测日期")
    private String groupMonitorTime;

    /**
     * The reading is kept as text, so no numeric formatting applies to it here.
     */
    @Schema(description = "监测数值")
    private String monitorValue;

    @Schema(description = "是否报警")
    private Boolean alarmOnOff;
}
