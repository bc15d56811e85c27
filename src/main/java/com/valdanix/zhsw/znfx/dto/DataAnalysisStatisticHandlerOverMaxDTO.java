/*
 * Adds a threshold ratio to the base statistic handler DTO; equals and hashCode also compare the
 * inherited fields.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
public class DataAnalysisStatisticHandlerOverMaxDTO  extends DataAnalysisStatisticHandlerDTO {

    @Schema(description = "阈值百分比")
    private Double thresholdRadio;
}
