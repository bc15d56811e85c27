/*
 * Carries the result of a pollution source analysis as a list of water quality monitoring station
 * codes.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @description 污染源分析返回值
 **/
@Data
@Schema(description = "污染源分析返回dto")
public class PollutionSourceAnalysisDTO {

    @Schema(description = "水质监测站编码列表")
    private List<String> waterQualityIds;
}
