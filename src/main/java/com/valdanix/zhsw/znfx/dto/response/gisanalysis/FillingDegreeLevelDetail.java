/*
 * One row of a filling-degree breakdown by level: code, name, count and degree, all primitives
 * defaulting to zero.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 充溢度级别明细
 *
 */
@Data
public class FillingDegreeLevelDetail {

    @Schema(description = "级别")
    private int level;

    @Schema(description = "级别名称")
    private String levelName;

    @Schema(description = "级别数量")
    private int levelCount;

    @Schema(description = "充溢度")
    private double degree;

}
