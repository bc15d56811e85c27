/*
 * Response payload for alarm handling ranking, giving the overall total, the handled count and the
 * handling rate, plus per-company rank entries; Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.warning;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 报警处理排名返回类
 */
@Data
public class WarningDealRankDTO {

    @Schema(description = "总数")
    private Long totalCount;

    @Schema(description = "已处理数量")
    private Long dealCount;

    @Schema(description = "处理率")
    private BigDecimal dealRate;

    @Schema(description = "水司报警处理排名")
    private List<CompanyWarningDealRankDTO> companyWarningDealRank;

}
