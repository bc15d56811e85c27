/*
 * Holds predicted sunny-to-rain ratio results for three kinds of site: sewer network convergence
 * points, pumping stations and sewage plants. Each kind has a ratio, normal and abnormal counts
 * and matching rates.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class SunnyRainRatioPredictDTO {

    /**
     * Every field starts at zero instead of null, so an unset value still reads and serializes as
     * 0.
     */
    @Schema(description = "污水管网汇聚点晴雨比")
    private Double lineRatio = 0d;
    @Schema(description = "污水管网汇聚点正常个数")
    private Integer  lineNormal = 0;
    @Schema(description = "污水管网汇聚点异常个数")
    private Integer lineAbnormal = 0;
    /**
     * Nothing here derives the rates from the counts; callers set each value.
     */
    @Schema(description = "污水管网汇聚点异常率")
    private Double lineAbnormalRate = 0d;
    @Schema(description = "污水管网汇聚点正常率")
    private Double lineNormalRate = 0d;

    @Schema(description = "泵站晴雨比")
    private Double pumpRatio = 0d;
    @Schema(description = "泵站正常个数")
    private Integer  pumpNormal = 0;
    @Schema(description = "泵站异常个数")
    private Integer pumpAbnormal = 0;
    @Schema(description = "泵站异常率")
    private Double pumpAbnormalRate = 0d;
    @Schema(description = "泵站正常率")
    private Double pumpNormalRate = 0d;

    @Schema(description = "污水厂晴雨比")
    private Double sewagePlantRatio = 0d;
    @Schema(description = "污水厂正常个数")
    private Integer  sewagePlantNormal = 0;
    @Schema(description = "污水厂异常个数")
    private Integer sewagePlantAbnormal = 0;
    @Schema(description = "污水厂异常率")
    private Double sewagePlantAbnormalRate = 0d;
    @Schema(description = "污水厂正常率")
    private Double sewagePlantNormalRate = 0d;
}
