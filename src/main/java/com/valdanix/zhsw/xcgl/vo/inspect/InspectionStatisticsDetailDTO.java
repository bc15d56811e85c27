/*
 * Per-theme statistics row with the theme name, finished and total counts, and an anomaly rate.
 */
package com.valdanix.zhsw.xcgl.vo.inspect;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "巡查统计详情dto")
public class InspectionStatisticsDetailDTO {

    @Schema(description = "主题名称")
    private String themeName;

    @Schema(description = "完成数")
    private Integer finishCount;

    @Schema(description = "总数")
    private Integer count;

    /**
     * Held as given, since nothing here derives it from the two counts.
     */
    @Schema(description = "异常产生率")
    private Double anomalyRate;
}
