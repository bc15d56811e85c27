/*
 * Response body for sunny-to-rainy ratio analysis: rain, abnormal pipe and abnormal ratio counts
 * plus abnormal ratio items; Lombok generates the accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "晴雨比数据")
public class SunnyRainRatioRepDto {

    @Schema(description = "降雨次数")
    private Integer rainCount;

    @Schema(description = "异常管段数")
    private Integer abnormalPipeCount;

    @Schema(description = "异常晴雨比数量")
    private Integer abnormalRatioCount;

    @Schema(description = "异常晴雨比数据")
    private List<SunnyRainRatioDto> items;

    /**
     * Primitive int, so it reads 0 when never set, unlike the nullable Integer counts.
     */
    @Schema(description = "总数量")
    private int totalCount;
}
