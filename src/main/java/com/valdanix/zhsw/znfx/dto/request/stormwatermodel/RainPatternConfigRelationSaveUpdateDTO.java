/*
 * Holds one recurrence-period row: a range of maximum hourly rainfall mapped to a recurrence
 * period in years. No field has a constraint, so any of them may be null.
 */
package com.valdanix.zhsw.znfx.dto.request.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 重现期配置保存dto
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "雨型配置保存dto")
public class RainPatternConfigRelationSaveUpdateDTO extends BaseDTO {

    @Schema(description = "最大小时雨量（mm） 起始")
    private Integer maxHourRainfallStart;

    @Schema(description = "最大小时雨量（mm） 结束")
    private Integer maxHourRainfallEnd;

    @Schema(description = "重现期（年）")
    private Integer recurrencePeriod;
}
