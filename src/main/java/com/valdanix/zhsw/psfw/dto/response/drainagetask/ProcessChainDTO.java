/*
 * One approval chain with its audit nodes and the rule for picking it: an application field, named
 * by key, label and field name, compared by a ConditionSymbolEnum symbol against a Double value,
 * or the default chain when whetherDefault is 1.
 */
package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 流程链: 一条审核链及其选用条件
 */
@Data
@Schema(description = "流程链")
public class ProcessChainDTO {

    @Schema(description = "是否默认流程链 0否 1是")
    private Integer whetherDefault;

    @Schema(description = "条件属性code")
    private String conditionPropertyKey;

    @Schema(description = "条件属性名称")
    private String conditionPropertyName;

    @Schema(description = "条件属性(申请的字段名)")
    private String conditionProperty;

    @Schema(description = "条件符号code ConditionSymbolEnum")
    private String conditionSymbolCode;

    @Schema(description = "条件符号")
    private String conditionSymbolName;

    @Schema(description = "条件值")
    private Double conditionValue;

    @Schema(description = "审核节点")
    private List<ProcessNodeDTO> nodeList;
}
