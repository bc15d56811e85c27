/*
 * Carries one sunny-day baseline flow value for each hour of a day as a response body, with Lombok
 * generating accessors, value equality and toString over all twenty-four fields.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * </p>
 * 晴天基准流量各小时
 *
 */

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SunnyFlowHourDTO {

    /**
     * Each field is a boxed Double, so an hour left unset stays null rather than zero, and callers
     * must check for null before unboxing.
     */
    @Schema(description = "1时晴天基准流量")
    private Double sunnyFlow1;

    @Schema(description = "2时晴天基准流量")
    private Double sunnyFlow2;

    @Schema(description = "3时晴天基准流量")
    private Double sunnyFlow3;

    @Schema(description = "4时晴天基准流量")
    private Double sunnyFlow4;

    @Schema(description = "5时晴天基准流量")
    private Double sunnyFlow5;

    @Schema(description = "6时晴天基准流量")
    private Double sunnyFlow6;

    @Schema(description = "7时晴天基准流量")
    private Double sunnyFlow7;

    @Schema(description = "8时晴天基准流量")
    private Double sunnyFlow8;

    @Schema(description = "9时晴天基准流量")
    private Double sunnyFlow9;

    /**
     * Field suffixes run from 1 to 24 with no zero, so code that maps an hour to a setter must
     * follow this numbering.
     */
    @Schema(description = "10时晴天基准流量")
    private Double sunnyFlow10;

    @Schema(description = "11时晴天基准流量")
    private Double sunnyFlow11;

    @Schema(description = "12时晴天基准流量")
    private Double sunnyFlow12;

    @Schema(description = "13时晴天基准流量")
    private Double sunnyFlow13;

    @Schema(description = "14时晴天基准流量")
    private Double sunnyFlow14;

    @Schema(description = "15时晴天基准流量")
    private Double sunnyFlow15;

    @Schema(description = "16时晴天基准流量")
    private Double sunnyFlow16;

    @Schema(description = "17时晴天基准流量")
    private Double sunnyFlow17;

    @Schema(description = "18时晴天基准流量")
    private Double sunnyFlow18;

    @Schema(description = "19时晴天基准流量")
    private Double sunnyFlow19;

    @Schema(description = "20时晴天基准流量")
    private Double sunnyFlow20;

    @Schema(description = "21时晴天基准流量")
    private Double sunnyFlow21;

    @Schema(description = "22时晴天基准流量")
    private Double sunnyFlow22;

    @Schema(description = "23时晴天基准流量")
    private Double sunnyFlow23;

    /**
     * Generated equality compares every hour field, so two instances are equal only when all
     * twenty-four values match, nulls included.
     */
    @Schema(description = "24时晴天基准流量")
    private Double sunnyFlow24;
}
