/*
 * Holds one water company's alarm totals, handled count and handling rate for a ranking response.
 * Lombok @Data generates accessors and value equality.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.warning;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class CompanyWarningDealRankDTO {

    @Schema(description = "总数")
    private Long totalCount;

    @Schema(description = "已处理数量")
    private Long dealCount;

    /**
     * The rate is set on its own; nothing in this class derives it from the two counts or checks
     * it against them.
     */
    @Schema(description = "处理率")
    private BigDecimal dealRate;

    @Schema(description = "水司id")
    private String companyId;

    @Schema(description = "水司名称")
    private String companyName;
}
