/*
 * Holds the filters for querying drainage pipe records: a road name, record IDs and road IDs, on
 * top of the tenant fields inherited from the base class.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.facility;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Set;

/**
 * With callSuper = true, the inherited tenant fields also count in equals and hashCode, not just
 * the three filters below.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DrainagePipeQueryDTO extends AbstractBaseTenantDTO<DrainagePipeQueryDTO> {

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "记录IDs")
    private Set<String> ids;

    @Schema(description = "道路IDs")
    private Set<String> roadIds;
}
