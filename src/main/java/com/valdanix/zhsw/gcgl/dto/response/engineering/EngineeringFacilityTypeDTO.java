/*
 * Response DTO carrying one engineering facility type: the facility type code and name it links
 * to, the engineering type it belongs to, an enable flag, a remark and its extension field
 * configuration, plus the common fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.gcgl.dto.response.engineering;

import com.valdanix.zhsw.gcgl.dto.BaseDTO;
import com.valdanix.zhsw.gcgl.dto.ExtendFieldDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * With callSuper = true, the Lombok-generated equals and hashCode also compare the fields
 * inherited from BaseDTO.
 */
@Data
@Schema(description = "工程设施类型dto")
@EqualsAndHashCode(callSuper = true)
public class EngineeringFacilityTypeDTO extends BaseDTO {
    @Schema(description = "关联设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "关联设施类型名称")
    private String facilityTypeName;

    @Schema(description = "所属工程类型id")
    private String engineeringTypeId;

    @Schema(description = "所属工程类型名称")
    private String engineeringTypeName;

    /**
     * Boxed Boolean, so it may be null when unset.
     */
    @Schema(description = "是否启用")
    private Boolean enable;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "扩展字段配置")
    private List<ExtendFieldDTO> fieldJson;
}
