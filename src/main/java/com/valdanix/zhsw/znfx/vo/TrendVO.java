/*
 * One point of a trend chart: a time label kept as text, plus the indicator values at that point.
 */
package com.valdanix.zhsw.znfx.vo;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TrendVO implements Serializable
{
    @Schema(description = "时间")
    private String dateStr;

    @Schema(description = "指标")
    private List<ValueDTO> values;
}
