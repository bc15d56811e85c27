/*
 * Flat row for exporting sedimentation results: every field is a display string except the two
 * averages, so type codes and dates must be turned into text before filling it; @Data supplies the
 * accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 淤积结果导出类
 *
 */
@Data
public class SedimentationDataResultExport {

    @Schema(description = "管线编号")
    private String lineNo;

    @Schema(description = "行政区划")
    private String divisionName;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "关联设备")
    private String deviceName;

    @Schema(description = "分析结果")
    private String sedimentationType;

    @Schema(description = "分析时间")
    private String startDate;

    @Schema(description = "平均液位")
    private BigDecimal avgWaterLevel;

    @Schema(description = "平均流速")
    private BigDecimal avgFlowSpeed;

}
