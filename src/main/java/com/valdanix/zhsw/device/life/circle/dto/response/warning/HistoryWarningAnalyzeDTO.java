/*
 * Response payload for historical alarm analysis, holding a total, the previous period's count, a
 * period-over-period ratio and per-project trend entries; Lombok @Data generates the accessors.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.warning;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 历史报警分析返回类
 */
@Data
public class HistoryWarningAnalyzeDTO {

    @Schema(description = "总数")
    private Long totalCount;

    @Schema(description = "上周期数量")
    private Long lastPeriodCount;

    @Schema(description = "环比")
    private BigDecimal chainData;

    @Schema(description = "项目报警趋势")
    private List<HistoryCompanyWarningTrendDTO> companyWarningTrends;

}
