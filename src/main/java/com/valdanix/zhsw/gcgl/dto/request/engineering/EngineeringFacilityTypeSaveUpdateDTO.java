/*
 * Request payload for saving an engineering facility type: its code, name, owning engineering type
 * id, enable flag, remark and a list of extension field settings, each documented for OpenAPI
 * through @Schema.
 */
package com.valdanix.zhsw.gcgl.dto.request.engineering;

import com.valdanix.zhsw.gcgl.dto.BaseDTO;
import com.valdanix.zhsw.gcgl.dto.ExtendFieldDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Lombok generates accessors, toString, equals and hashCode; callSuper = true makes equals and
 * hashCode also compare the fields inherited from BaseDTO.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "工程设施类型保存dto")
public class EngineeringFacilityTypeSaveUpdateDTO extends BaseDTO {

    /**
     * 总部设施类型编码
     */
    @Schema(description = "总部设施类型编码")
    private String facilityTypeCode;

    /**
     * 总部设施类型名称
     */
    @Schema(description = "总部设施类型名称")
    private String facilityTypeName;

    /**
     * 所属工程类型
     */
    @Schema(description = "所属工程类型")
    private String engineeringTypeId;

    /**
     * 是否启用 0-否 1-是
     */
    @Schema(description = "是否启用 0-否 1-是")
    private Boolean enable;

    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remark;

    /**
     * 扩展字段配置
     */
    @Schema(description = "扩展字段配置")
    private List<ExtendFieldDTO> fieldJson;


}
