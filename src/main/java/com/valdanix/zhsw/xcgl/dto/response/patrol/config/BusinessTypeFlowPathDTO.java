/*
 * Describes the approval flow of one business type as a list of levels, each giving the role codes
 * and role names for that step.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description:业务类型关联角色流程路径
 */
@Data
public class BusinessTypeFlowPathDTO {
    /**
     * Bean validation rejects a null, empty or whitespace-only id when this object is validated.
     */
    @NotBlank
    @Schema(description = "业务类型Id")
    private String businessTypeId;
    @Schema(description = "流程节点")
    private List<BusinessTypeFlowPathDetailDTO> paths;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static final class BusinessTypeFlowPathDetailDTO {
        @NotBlank
        @Schema(description = "层级")
        private Integer level;
        @NotBlank
        @Schema(description = "角色编码")
        private String roleCodes;
        @NotBlank
        @Schema(description = "角色编码名称")
        private String roleNames;
    }
}
