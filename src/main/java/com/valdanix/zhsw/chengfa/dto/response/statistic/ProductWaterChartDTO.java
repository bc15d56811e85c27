/*
 * Holds water statistics for one named water company at one time label: inflow and outflow as
 * BigDecimal, with their shares held as preformatted strings.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Schema(description = "维修金额")
public class ProductWaterChartDTO implements Serializable {

    @Schema(description = "水司名称")
    private String name;

    @Schema(description = "时间")
    private String time;

    @Schema(description = "进水量")
    private BigDecimal inWater;

    @Schema(description = "出水量")
    private BigDecimal outWater;

    /**
     * Shares are text, so they cannot be summed or compared numerically without parsing.
     */
    @Schema(description = "进水量占比")
    private String inWaterRate;

    @Schema(description = "出水量占比")
    private String outWaterRate;

}
