/*
 * Pairs an hour with its sunny-weather flow; both are boxed, so either may be null.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class SunnyFlowValueDto {

    @Schema(description = "小时")
    private Integer hour;

    @Schema(description = "平均流量")
    private Double sunnyFlow;
}
