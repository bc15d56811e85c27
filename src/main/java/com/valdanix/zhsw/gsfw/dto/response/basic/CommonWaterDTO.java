/*
 * Response row pairing a time label with inflow and outflow totals; boxed Doubles let either total
 * be null.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CommonWaterDTO {
    @Schema(description = "时间")
    private String time;

    //入水量
    @Schema(description = "进水量")
    private Double inWaterTotal;
    //出水量
    @Schema(description = "出水量")
    private Double outWaterTotal;
}
