/*
 * Query conditions for a drainage task application's operation records, adding an application id
 * and a list of operation type codes to the inherited base query fields.
 */
package com.valdanix.zhsw.psfw.dto.request.drainagetask;

import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the two fields declared
 * here.
 */
@Data
@Schema(description = "排水作业申请-操作记录查询条件")
public class DrainageTaskApplyOpRecordQueryDTO extends BaseTenantQueryDTO {

    @Schema(description = "申请id")
    private String applyId;

    @Schema(description = "操作类型code DrainageTaskApplyOpTypeEnum")
    private List<String> opTypeCodeList;

}
