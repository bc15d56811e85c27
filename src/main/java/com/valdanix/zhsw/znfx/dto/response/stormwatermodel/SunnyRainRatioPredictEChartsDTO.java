/*
 * Carries one timestamped point of a sunny-rain ratio prediction chart: rainfall, predicted rain
 * flow, sunny-day average flow and the predicted ratio.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@Schema(description = "图表")
public class SunnyRainRatioPredictEChartsDTO {
  @Schema(description = "时间")
  private LocalDateTime time;


  @Schema(description = "降雨量")
  private Double rain;

  @Schema(description = "降雨预测流量")
  private Double rainPredictFlow;

  @Schema(description = "晴天平均流量")
  private Double sunnyFlow;

  @Schema(description = "预测晴雨比")
  private Double predictSunnyRainRatio;
}
