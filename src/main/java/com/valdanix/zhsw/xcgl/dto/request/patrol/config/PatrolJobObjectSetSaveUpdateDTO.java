/*
 * Save or update input for a named job object set with one big type, one small type and its object
 * ids; equals includes the inherited tenant fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectSetSaveUpdateDTO extends AbstractBaseTenantDTO<PatrolJobObjectSetSaveUpdateDTO> {
    /**
     * NotBlank rejects null, empty and whitespace-only names.
     */
    @NotBlank(message ="名称不能为空")
    @Schema(description = "名称")
    private String name;

    @NotBlank(message ="对象大类不能为空")
    @Schema(description = "对象大类id")
    private String bigTypeId;

    @NotBlank(message ="对象小类不能为空")
    @Schema(description = "对象小类id")
    private String smallTypeId;

    /**
     * NotEmpty needs at least one id, and because this is a Set, duplicate ids collapse into one.
     */
    @NotEmpty(message ="对象列表不能为空")
    @Schema(description = "对象列表")
    private Set<String> jobObjectIds;
}
