/*
 * Tenant-scoped filter for counting job objects by small type, division and area id sets; equals
 * and hashCode also cover the inherited tenant fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.config;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class PatrolJobObjectCountQueryDTO extends AbstractBaseTenantDTO<PatrolJobObjectCountQueryDTO> {

    @Schema(description = "登录用户ID")
    private String loginUserId;

    @Schema(description = "对象小类IDs")
    private Set<String> smallTypeIds;

    @Schema(description = "行政区划IDs")
    private Set<String> divisionIds;

    @Schema(description = "区域IDs")
    private Set<String> inspectionAreas;

    /**
     * Defaults to the CoordtypeEnum gps key unless a caller sets it, including setting it to null.
     */
    @Schema(description = "地图类型")
    private String coordType = CoordtypeEnum.gps.getKey();
}
