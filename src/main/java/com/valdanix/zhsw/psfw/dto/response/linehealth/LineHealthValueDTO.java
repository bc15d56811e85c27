/*
 * A flat data holder for one module's score. It carries the line, district and category the score
 * belongs to, so each row stands on its own.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;

/**
 * One module score of a line's health result.
 */
@Data
@Schema(description = "健康度模块得分")
public class LineHealthValueDTO {

    private String id;

    @Schema(description = "管线健康度id")
    private String lineHealthId;

    @Schema(description = "管线编码")
    private String lineCode;

    @Schema(description = "管线所在片区id")
    private String districtId;

    @Schema(description = "模型配置编码")
    private String categoryCode;

    @Schema(description = "评分模块编码")
    private String code;

    @Schema(description = "评分模块名称")
    private String name;

    /**
     * This is a BigDecimal, unlike the Double scores in the model DTOs, so the score keeps its
     * exact decimal form.
     */
    @Schema(description = "模块得分")
    private BigDecimal value;
}
