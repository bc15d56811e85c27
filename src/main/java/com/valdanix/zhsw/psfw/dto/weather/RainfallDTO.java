/*
 * Pairs a rainfall duration in hours with the rainfall accumulated over it; either may be null.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class RainfallDTO {

    @Schema(description = "降雨时长 小时")
    private Integer hours;

    @Schema(description = "累计雨量")
    private Double rainfall;

}
