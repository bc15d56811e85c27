/*
 * Counts and rates for pump stations. The two rates are Strings, so they are ready-made text and
 * are not recomputed from the counts here.
 */
package com.valdanix.zhsw.psfw.dto.response.pump;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "泵站运行状态")
public class PumpStationRunStateDTO {

    @Schema(description = "设备总数")
    private Integer pumpStationCount;

    @Schema(description = "在线设备数")
    private Integer onLineCount;

    @Schema(description = "在线率")
    private String onLineRate;

    @Schema(description = "报警总数")
    private Integer warningCount;

    @Schema(description = "已处理报警数")
    private Integer dealWarningCount;

    @Schema(description = "报警处理率")
    private String dealWarningRate;
}
