package com.valdanix.zhsw.psfw.dto.request.health;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * A scoring rule as saved with its item; the rules of one inner list form one group.
 */
@Data
@Schema(description = "健康度评分规则保存")
public class LineHealthModelItemRuleSaveDTO {

    @Schema(description = "评分项编码")
    private String itemCode;

    @Schema(description = "规则类型 LineHealthCategoryItemRuleTypeEnum")
    private String type;

    @Schema(description = "规则名称")
    private String name;

    /**
     * The value compared against, held as a string whatever its type.
     */
    @Schema(description = "比较值")
    private String expression;

    @Schema(description = "比较符 LineHealthCompareOpEnum")
    private String compareOp;

    /**
     * Score and weight are boxed, so either may be null.
     */
    @Schema(description = "得分")
    private Integer score;

    @Schema(description = "权重")
    private Double weight;

    @Schema(description = "排序")
    private Integer orderIndex;
}
