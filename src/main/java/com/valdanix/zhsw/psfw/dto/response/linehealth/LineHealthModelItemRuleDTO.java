/*
 * A plain Lombok data holder for one rule. Its comparison is given as text through type, compareOp
 * and expression, and a calculation records the outcome in checkIn.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * A scoring rule of an item: the rules of one group must all hold for the group's score.
 */
@Data
@Schema(description = "健康度评分规则")
public class LineHealthModelItemRuleDTO {

    private String id;

    private String tenantId;

    @Schema(description = "评分项id")
    private String itemId;

    @Schema(description = "评分项编码")
    private String itemCode;

    @Schema(description = "规则类型 LineHealthCategoryItemRuleTypeEnum")
    private String type;

    @Schema(description = "规则名称")
    private String name;

    /**
     * The comparison value is kept as a String, so whoever evaluates the rule must parse a numeric
     * value first.
     */
    @Schema(description = "比较值")
    private String expression;

    @Schema(description = "比较符 LineHealthCompareOpEnum")
    private String compareOp;

    @Schema(description = "得分")
    private Integer score;

    @Schema(description = "权重")
    private Double weight;

    @Schema(description = "排序")
    private Integer orderIndex;

    /**
     * Rules that share a groupId make up one group.
     */
    @Schema(description = "规则组")
    private String groupId;

    /**
     * This is a Boolean wrapper, so it stays null unless something sets it.
     */
    @Schema(description = "本次是否命中")
    private Boolean checkIn;
}
