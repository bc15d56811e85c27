/*
 * Carries one scoring item of a module together with all of its rule groups, to save in a single
 * request.
 */
package com.valdanix.zhsw.psfw.dto.request.health;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * A scoring item of a module with its rule groups, saved or replaced at once.
 */
@Data
@Schema(description = "健康度评分项保存")
public class LineHealthModelItemSaveDTO {

    private String id;

    private String tenantId;

    @Schema(description = "评分模块id")
    private String modelId;

    @Schema(description = "评分项编码 LineHealthCategoryItemTypeEnum")
    private String code;

    @Schema(description = "评分项名称")
    private String name;

    @Schema(description = "满分")
    private Integer score;

    @Schema(description = "权重")
    private Double weight;

    @Schema(description = "1单选 2多选")
    private Integer scoreMethod;

    @Schema(description = "排序")
    private Integer orderIndex;

    /**
     * beforeDay goes with this flag; both are boxed, so a flag that is not sent arrives as null
     * rather than false.
     */
    @Schema(description = "是否开启时间配置")
    private Boolean isTimeConfig;

    @Schema(description = "近几天")
    private Integer beforeDay;

    /**
     * Nested lists: the outer index picks a group and the inner list holds that group's rules. For
     * example, [[a, b], [c]] is two groups, the first with two rules.
     */
    @Schema(description = "得分规则组")
    private List<List<LineHealthModelItemRuleSaveDTO>> healthModelItemRuleList;
}
