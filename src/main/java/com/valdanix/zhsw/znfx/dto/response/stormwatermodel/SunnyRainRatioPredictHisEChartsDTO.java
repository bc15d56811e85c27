/*
 * Carries one timestamped point of a historical comparison chart, placing measured flow and actual
 * sunny-rain ratio beside their predicted counterparts.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * Lombok supplies getters, setters, equals, hashCode and toString.
 */
@Data
@Schema(description = "图表")
public class SunnyRainRatioPredictHisEChartsDTO {
  @Schema(description = "时间")
  private LocalDateTime time;

  @Schema(description = "实际流量")
  private Double flow;

  @Schema(description = "降雨预测流量")
  private Double rainPredictFlow;

  @Schema(description = "实际晴雨比")
  private Double sunnyRainRatio;

  @Schema(description = "预测晴雨比")
  private Double predictSunnyRainRatio;
}
