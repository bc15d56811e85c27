/*
 * Serializable chart row for one time point, with receivable and received amounts and two
 * percentages held as text.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Schema(description = "维修金额")
public class ComprehensivePaymentCollectionDTO implements Serializable {

    @Schema(description = "时间")
    private String time;

    @Schema(description = "应收")
    private BigDecimal accountsReceivable;

    @Schema(description = "实收")
    private BigDecimal amountReceived;

    @Schema(description = "处理百分比")
    private String rate;

    /**
     * Per its schema description, this rate builds up month by month rather than covering one
     * period.
     */
    @Schema(description = "年度处理百分比(逐月递增)")
    private String yearRate;
}
