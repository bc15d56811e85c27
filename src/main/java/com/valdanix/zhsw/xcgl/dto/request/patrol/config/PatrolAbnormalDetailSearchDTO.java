/*
 * Search filter for fault detail records by code, name and id sets, on top of the inherited tenant
 * fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;

@Data
public class PatrolAbnormalDetailSearchDTO extends AbstractBaseTenantDTO<PatrolAbnormalDetailSearchDTO> {
    @Schema(description = "故障类型ID集合-关联查询下级明细")
    private Set<String> abnormalTypeIds;

    @Schema(description = "编码")
    private String code;

    @Schema(description = "名称")
    private String name;

    @Schema(description = "ID集合")
    private Set<String> ids;

    /**
     * Kept apart from abnormalTypeIds; nothing here copies one into the other, so each is read on
     * its own.
     */
    @Schema(description = "故障类型IDs-只查相应的故障类型下的明细")
    private Set<String> abnormalTypeIdSet;
}
