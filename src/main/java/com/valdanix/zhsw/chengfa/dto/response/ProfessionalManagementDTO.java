/*
 * Describes one expert: their staff id and name, plus their fields both as an id string and as
 * display names.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode also compare the BaseDTO fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ProfessionalManagementDTO extends BaseDTO {
    @Schema(description = "专家id")
    private String staffId;

    @Schema(description = "专家名称")
    private String name;

    @Schema(description = "领域名称IDs")
    private String fields;

    @Schema(description = "领域名称")
    private String fieldNames;
}
