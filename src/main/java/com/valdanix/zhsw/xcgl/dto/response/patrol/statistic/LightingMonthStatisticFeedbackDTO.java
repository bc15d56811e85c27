/*
 * Holds one facility's monthly lighting maintenance feedback row, with task counts for poles,
 * lamps, power cabinets, cables, in-pole bolts and manhole covers, keyed by facility id and name.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString, so counters are filled and
 * read through accessors.
 */
@Data
public class LightingMonthStatisticFeedbackDTO {

    private String facilityId;
    private String facilityName;

    /**
     * Each counter starts at zero, so tasks that are never set read as zero instead of null.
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


}
