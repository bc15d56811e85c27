/*
 * One GIS query setting: a code, name and description, an operator with its parameter string, and
 * an Integer sort position. Equality also covers the BaseDTO fields.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.valdanix.zhsw.psfw.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * GIS查询配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GisQueryConfigDTO extends BaseDTO {

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "描述")
    private String des;

    @Schema(description = "运算符")
    private String operation;

    @Schema(description = "参数")
    private String param;

    @Schema(description = "排序")
    private Integer sort;
}
