/*
 * Describes one facility location flagged for abnormal data, combining the facility's identity,
 * type and geometry with its predicted rain flow, sunny-day average flow, sunny-rain ratio and a
 * status string.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "异常数据点位dto")
public class SunnyRainRatioPredictLocationDTO {

  @Schema( description = "设施id")
  private String facilityId;

  @Schema( description = "设施名称")
  private String facilityName;

  /**
   * Uses the SDK's shared geometry type.
   */
  @Schema( description = "点位")
  private GeometryInfoDTO geometryInfo;

  @Schema( description = "降雨预测流量")
  private Double rainPredictFlow;

  @Schema( description = "晴天平均流量")
  private Double sunnyFlow;

  @Schema( description = "晴雨比")
  private Double sunnyRainRatio;

  @Schema( description = "设施类型编码")
  private String facilityTypeCode;

  @Schema( description = "状态")
  private String status;
}
