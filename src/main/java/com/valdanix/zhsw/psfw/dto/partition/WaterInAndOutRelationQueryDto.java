/*
 * Filter for looking up meter-to-district relations by direction, by one district, by several
 * districts or by a set of facility ids.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WaterInAndOutRelationQueryDto extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "水表类型 0进水 1出水")
    private Integer completedQuantity;

    @Schema(description = "分区id")
    private String districtId;

    /**
     * Lets one query cover several districts, unlike the single districtId above.
     */
    @Schema(description = "分区id")
    private List<String> districtIdList;

    @Schema(description = "设施ids")
    private List<String> facilityIds;
}
