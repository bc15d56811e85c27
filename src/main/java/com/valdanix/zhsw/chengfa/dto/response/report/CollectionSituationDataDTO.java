/*
 * Carries the weekly report's payment collection figures (biweekly, monthly and yearly received
 * and receivable amounts, plus the collection rate) as text values for display.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "回款情况-数据")
public class CollectionSituationDataDTO implements ReportDataEntity {

    @Schema(description = "双周回款")
    private String paymentBiweekly; // 双周回款

    @Schema(description = "本月已回款")
    private String paymentThisMonth; // 本月已回款

    @Schema(description = "本月应收金额")
    private String receivableThisMonth; // 本月应收金额

    @Schema(description = "本年应收金额")
    private String receivableThisYear; // 本年应收金额

    @Schema(description = "本年已回款")
    private String paymentThisYear; // 本年已回款

    /**
     * The rate is kept as a string, so it is stored exactly as supplied; nothing here computes it
     * from the received and receivable amounts.
     */
    @Schema(description = "回款率")
    private String collectionRate; // 回款率

    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }
}
