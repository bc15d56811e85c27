/*
 * Extends the time-value record with year-on-year and period-on-period ratios; callSuper = true
 * makes equals and hashCode compare the inherited fields too.
 */
package com.valdanix.zhsw.psfw.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 值及其同比、环比
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "值及其同比、环比")
public class CommonCompareDTO extends CommonTimeValueDTO {
    @Schema(description = "同比")
    private Double compareValue;
    @Schema(description = "环比")
    private Double chainValue;
}
