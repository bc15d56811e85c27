/*
 * Groups a list of simple facility records under one facility subtype, identified by its code and
 * display name, so facilities can be returned by type.
 */
package com.valdanix.zhsw.psfw.dto.response.jcss;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class FacilityTypeGroupDTO {

    @Schema(description = "设施小类编码")
    private String typeCode;

    @Schema(description = "设施小类名称")
    private String typeName;

    @Schema(description = "设施")
    private List<FacilitySimpleDTO> facilityDTOS;
}
