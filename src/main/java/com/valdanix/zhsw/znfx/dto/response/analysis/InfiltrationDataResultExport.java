/*
 * Flat row for exporting infiltration analysis results, keyed by pipeline code.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class InfiltrationDataResultExport {

    @Schema(description = "管线编码")
    private String lineNo;

    @Schema(description = "行政区划")
    private String divisionName;

    @Schema(description = "所属道路")
    private String roadName;

    @Schema(description = "关联设备")
    private String deviceName;

    @Schema(description = "分析结果")
    private String infiltrationType;

    /**
     * Held as text, so any date formatting happens before the value is set.
     */
    @Schema(description = "分析时间")
    private String startDate;
}
