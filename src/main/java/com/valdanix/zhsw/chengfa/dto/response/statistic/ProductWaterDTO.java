/*
 * Water statistics response that carries two ProductWaterChartDTO lists, one for the chart and one
 * for the pie chart, plus total inflow and outflow.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Schema(description = "维修金额")
public class ProductWaterDTO implements Serializable {

    private Integer size;

    @Schema(description = "图表")
    private List<ProductWaterChartDTO> list;

    @Schema(description = "饼图")
    private List<ProductWaterChartDTO> waterList;

    /**
     * The generated equals compares BigDecimal with scale, so a total of 1.0 does not equal one of
     * 1.00.
     */
    @Schema(description = "进水总量")
    private BigDecimal inWater;

    @Schema(description = "出水总量")
    private BigDecimal outWater;

}
