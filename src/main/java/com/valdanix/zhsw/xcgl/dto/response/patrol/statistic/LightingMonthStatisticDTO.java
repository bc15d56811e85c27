/*
 * Holds one facility's monthly counts of lighting maintenance work, one Integer per task type, for
 * API responses. Lombok @Data supplies the accessors, toString, and equals and hashCode over every
 * field, so two rows with the same facility and the same counts compare equal.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class LightingMonthStatisticDTO {

    // compared and hashed after the statistic fields
    @EqualsAndHashCode.Include(rank = -1)
    private String facilityId;
    /**
     * Both facility fields share rank -1. Rank only sets the order of comparison; without
     * onlyExplicitlyIncluded, every field still takes part in equals and hashCode.
     */
    @EqualsAndHashCode.Include(rank = -1)
    private String facilityName;

    /**
     * Each counter starts at 0, so a freshly built row reports no work rather than null. Being a
     * boxed Integer, it can still be set to null through the generated setter.
     */
    @Schema(description = "灯杆-扶正")
    private Integer stemRighting = 0;

    @Schema(description = "灯杆-保洁")
    private Integer stemCleaning = 0;

    @Schema(description = "灯杆-修补油漆")
    private Integer stemRepairPaint = 0;

    @Schema(description = "灯杆-整根刷漆")
    private Integer stemWholePaint = 0;

    @Schema(description = "灯杆-更换号码牌")
    private Integer stemReplaceNumber = 0;

    @Schema(description = "灯具-矫正")
    private Integer lampRectify = 0;

    @Schema(description = "配电柜-检修")
    private Integer powerCabinetMaintain = 0;

    @Schema(description = "电缆-更换")
    private Integer cableReplace = 0;

    @Schema(description = "杆内设施-螺栓保养")
    private Integer boltMaintain = 0;

    @Schema(description = "窨井盖-修复检修井")
    private Integer manholeWellRepair = 0;

    @Schema(description = "窨井盖-修补检修口")
    private Integer accessHoleRepair = 0;

    @Schema(description = "灯具-修复")
    private Integer lampRepair = 0;

    @Schema(description = "灯杆-修复")
    private Integer stemRepair = 0;

    @Schema(description = "太阳能电池-更换")
    private Integer powerReplace = 0;

    @Schema(description = "基座-修复")
    private Integer baseRepair = 0;

    @Schema(description = "信访件处置")
    private Integer complaintHandleCount = 0;
}
