/*
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString, so this is plain
 * state. It holds one item's scoring setup and the result a calculation writes back into it. Its
 * rules are carried in two ways: as a flat list and as a list of groups.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * A scoring item of a module with its rules (flat and grouped), and after a calculation its total and the values read.
 */
@Data
@Schema(description = "健康度评分项")
public class LineHealthModelItemDTO {

    private String id;

    private String tenantId;

    @Schema(description = "评分模块id")
    private String modelId;

    @Schema(description = "评分模块编码")
    private String modelCode;

    @Schema(description = "评分项编码 LineHealthCategoryItemTypeEnum")
    private String code;

    @Schema(description = "评分项名称")
    private String name;

    @Schema(description = "满分")
    private Integer score;

    @Schema(description = "权重")
    private Double weight;

    /**
     * The schema text gives 1 for single choice and 2 for multiple choice; this class does not
     * check the value.
     */
    @Schema(description = "1单选 2多选")
    private Integer scoreMethod;

    @Schema(description = "排序")
    private Integer orderIndex;

    /**
     * This is a Boolean wrapper, so it can be null as well as true or false.
     */
    @Schema(description = "是否开启时间配置")
    private Boolean isTimeConfig;

    /**
     * A count of days that goes with isTimeConfig; nothing in this class ties the two together.
     */
    @Schema(description = "近几天")
    private Integer beforeDay;

    @Schema(description = "本次计算得分")
    private Double itemTotalScore;

    /**
     * The values are typed as Object, so a value read can be of any type and is serialized as
     * whatever it is.
     */
    @Schema(description = "本次取到的值")
    private List<Object> value;

    @Schema(description = "得分规则")
    private List<LineHealthModelItemRuleDTO> healthModelItemRuleList;

    /**
     * Each inner list is one rule group. This list and the flat list are set separately, and
     * nothing here keeps them in step.
     */
    @Schema(description = "得分规则(按组)")
    private List<List<LineHealthModelItemRuleDTO>> healthModelItemRuleGroupList;
}
