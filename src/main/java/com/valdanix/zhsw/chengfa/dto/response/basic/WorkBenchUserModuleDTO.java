/*
 * Carries one user's workbench module setting in a response: the module code, whether it is shown,
 * and its sort position, on top of the BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The Lombok-generated equals and hashCode also compare the inherited BaseDTO fields.
 */
@Data
@Schema(description = "详情dto")
@EqualsAndHashCode(callSuper = true)
public class WorkBenchUserModuleDTO extends BaseDTO {
    @Schema(description = "用户id")
    private String userId;

    @Schema(description = "模块code")
    private String workBenchCode;

    @Schema(description = "状态 false隐藏  true展示")
    private Boolean enabled;

    @Schema(description = "排序")
    private Integer orderIndex;
}
