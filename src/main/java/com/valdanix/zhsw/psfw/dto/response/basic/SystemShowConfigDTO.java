/*
 * A display configuration entry grouped by type code, with its own code, name and order. It
 * extends BaseDTO, and its equals and hashCode include the inherited fields.
 */
package com.valdanix.zhsw.psfw.dto.response.basic;

import com.valdanix.zhsw.psfw.dto.BaseDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统展示配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SystemShowConfigDTO extends BaseDTO {

    @Schema(description = "配置类型编码")
    private String typeCode;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "排序")
    private Integer orderIndex;
}
