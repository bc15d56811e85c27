/*
 * Bundles a prediction chart series with a text review of it, reusing the per-time-point entries
 * of SunnyRainRatioPredictEChartsDTO.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "图表")
public class SunnyRainRatioPredictHisReviewDTO {

  @Schema(description = "预测图表")
  private List<SunnyRainRatioPredictEChartsDTO> echartsList;

  @Schema(description = "复盘分析")
  private String reviewMessage;
}
