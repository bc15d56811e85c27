package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;

/**
 * One module's (or the total's, with no type) score of a line beside the averages of all lines and of its kind.
 */
@Data
@Schema(description = "管线健康度对比")
public class LineHealthCompareDTO {

    /**
     * A null or empty type marks the total row rather than a module.
     */
    @Schema(description = "评分模块编码，空为总分")
    private String type;

    @Schema(description = "评分模块名称")
    private String typeName;

    /**
     * The full mark is a Double, while nowScore and the averages are BigDecimal.
     */
    @Schema(description = "满分")
    private Double score;

    @Schema(description = "本管线得分")
    private BigDecimal nowScore;

    @Schema(description = "全部管线平均分")
    private BigDecimal allScore;

    @Schema(description = "同类管线平均分")
    private BigDecimal classAverage;
}
