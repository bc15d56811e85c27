/*
 * Holds one facility's monthly lighting repair counts for lamps, poles, solar batteries and bases,
 * keyed by facility id and name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class LightingMonthStatisticRepairDTO {

    private String facilityId;
    private String facilityName;

    /**
     * Counters start at zero, so repair types that are never set read as zero instead of null.
     */
    @Schema(description = "灯具-修复")
    private Integer lampRepair = 0;

    @Schema(description = "灯杆-修复")
    private Integer stemRepair = 0;

    @Schema(description = "太阳能电池-更换")
    private Integer powerReplace = 0;

    @Schema(description = "基座-修复")
    private Integer baseRepair = 0;


}
