/*
 * Gives one division's average sunny-to-rainy ratio, keyed by division id and name, with
 * Lombok-generated accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class DivisionSunnyRainDto {
    @Schema(description = "类型")
    private String divisionId;
    @Schema(description = "类型名称")
    private String divisionName;
    @Schema(description = "平均晴雨比")
    private Double avgRatio;
}
