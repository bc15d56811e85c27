package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * A scoring module of a health category, with its items and, after a calculation, the score a line got from it.
 */
@Data
@Schema(description = "健康度评分模块")
public class LineHealthModelDTO {

    private String id;

    private String tenantId;

    @Schema(description = "模型配置id")
    private String categoryId;

    @Schema(description = "模型配置编码")
    private String categoryCode;

    @Schema(description = "评分模块编码")
    private String code;

    @Schema(description = "评分模块名称")
    private String name;

    @Schema(description = "备注")
    private String memo;

    @Schema(description = "排序")
    private Integer orderIndex;

    /**
     * The module's full mark; modelScore is what one calculation gave, e.g. 18 of 20.
     */
    @Schema(description = "满分")
    private Double score;

    @Schema(description = "权重")
    private Double weight;

    @Schema(description = "本次计算得分")
    private Double modelScore;

    /**
     * Describes the scoring items matched in that calculation, next to modelScore.
     */
    @Schema(description = "命中的评分项说明")
    private String matchItemStr;

    @Schema(description = "评分项")
    private List<LineHealthModelItemDTO> healthModelItemList;
}
