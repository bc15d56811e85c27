/*
 * One rule of a grade configuration: a level name, an operator with its parameter string, a remark
 * and an Integer position. levelConfigId ties the rule to its LevelConfigResDTO, and equality
 * covers the BaseDTO fields.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.valdanix.zhsw.psfw.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 等级配置项
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LevelConfigItemResDTO extends BaseDTO {

    @Schema(description = "等级配置id")
    private String levelConfigId;

    @Schema(description = "等级名称")
    private String levelName;

    @Schema(description = "运算符")
    private String op;

    @Schema(description = "参数")
    private String params;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "排序")
    private Integer orderIndex;
}
