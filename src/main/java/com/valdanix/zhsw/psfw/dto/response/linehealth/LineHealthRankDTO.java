package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A line's rank among the compared lines and the share of them it is not below.
 */
@Data
@Schema(description = "管线健康度排名")
public class LineHealthRankDTO {

    @Schema(description = "排名")
    private Long rank;

    @Schema(description = "参与排名的管线数")
    private Integer allCount;

    /**
     * Held as BigDecimal so the percentage keeps an exact decimal scale.
     */
    @Schema(description = "超过的管线百分比")
    private BigDecimal moreThan;
}
