/*
 * Holds one reporting period's defect counts for the five diagnosis categories, each a boxed
 * Integer that stays null rather than zero when unset.
 */
package com.valdanix.zhsw.znfx.dto.response.diagnosis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data

@Schema(description = "每月诊断趋势")
public class DiagnosisReportDTO {

    @Schema(description = "孤立区域个数")
    private Integer isolatedArea;

    @Schema(description = "环状管网个数")
    private Integer ringPipeNetwork;

    @Schema(description = "逆坡个数")
    private Integer inverseSlopeAnalyse;

    @Schema(description = "流向异常个数")
    private Integer abnormalFlow;

    @Schema(description = "大管套小管个数")
    private Integer largeTube;
    
    @Schema(description = "诊断时间")
    private String reportTime;

    /**
     * Set independently of the five category counts, since nothing here adds them up.
     */
    @Schema(description = "缺陷总数")
    private Integer count;
}
