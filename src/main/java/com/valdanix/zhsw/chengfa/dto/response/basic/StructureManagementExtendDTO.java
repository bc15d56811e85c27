/*
 * Response payload holding a structure's parent id, code and pool capacity, with Lombok-generated
 * accessors and equality that also compares inherited base fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description="详情dto")
public class StructureManagementExtendDTO extends BaseDTO {

    @Schema(description="主表id")
    private String structureId;

    @Schema(description="编码")
    private String code;

    /**
     * Held as free text, so no numeric range or unit is enforced.
     */
    @Schema(description="池容")
    private String poolCapacity;

}
