/*
 * Describes a sewage user's discharge profile: facility and name, monitored indicators, current
 * over-limit indicators, and exceedance counts for the month and per factor.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
@Schema(description = "排水户排放特征")
public class SewageFeatureDTO {

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "排水户名称")
    private String name;

    @Schema(description = "主要监测指标集合")
    private List<String> mainIndicatorList;

    /**
     * Holds a single indicator as text, while excessiveIndicators below holds the current
     * exceedances as separate entries.
     */
    @Schema(description = "当前超标指标")
    private String excessiveIndicator;

    /**
     * This monthly count is text, unlike the Long counts in the per-factor map.
     */
    @Schema(description = "本月超标次数")
    private String monthExcessiveCount;

    @Schema(description = "各因子超标次数")
    private Map<String, Long> mainIndicatorExcessiveCount;

    @Schema(description = "当前超标因子集合")
    private List<String> excessiveIndicators;
}
