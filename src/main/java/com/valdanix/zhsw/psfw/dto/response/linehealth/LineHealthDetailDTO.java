package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One line's health: its result, the total and module scores beside the other lines', its ranks and the modules
 * with the items and values it was scored on.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "单个管线健康度")
public class LineHealthDetailDTO extends LineHealthDTO {

    /**
     * fitnessScore compares the total; otherScore repeats that comparison per module.
     */
    @Schema(description = "健康度总分对比")
    private LineHealthCompareDTO fitnessScore;

    @Schema(description = "各模块得分对比")
    private List<LineHealthCompareDTO> otherScore;

    @Schema(description = "全部管线排名")
    private LineHealthRankDTO allRank;

    @Schema(description = "同类管线排名")
    private LineHealthRankDTO sameKindRank;

    /**
     * A Collection, so no order is promised; sort by orderIndex where order matters.
     */
    @Schema(description = "评分模块")
    private Collection<LineHealthModelDTO> healthModelList;
}
