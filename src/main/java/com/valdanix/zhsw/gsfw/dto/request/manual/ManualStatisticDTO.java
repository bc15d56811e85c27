/*
 * Carries inspection report statistics with no logic of its own: a pass rate and two counts, any
 * of which may be null.
 */
package com.valdanix.zhsw.gsfw.dto.request.manual;

import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code also cover the fields inherited from BaseDTO, not only the three values
 * below.
 */
@Schema(description = "检测报告统计")
@Data
@EqualsAndHashCode(callSuper = true)
public class ManualStatisticDTO extends BaseDTO {

    @Schema(description = "检测合格率")
    private Double testPassRate;

    @Schema(description = "历史检测次数")
    private Integer historicalChecks;

    @Schema(description = "检测合格次数")
    private Integer passCount;
}
