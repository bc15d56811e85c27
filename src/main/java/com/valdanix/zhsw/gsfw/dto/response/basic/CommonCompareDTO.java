/*
 * Extends the time-value response with a plan value, held as a String, beside year-on-year and
 * period-on-period Double values.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CommonCompareDTO extends CommonTimeValueDTO{

    @Schema(description = "计划值")
    private String planValue;
    @Schema(description = "同比值")
    private Double compareValue;

    @Schema(description = "环比值")
    private Double chainValue;
}
