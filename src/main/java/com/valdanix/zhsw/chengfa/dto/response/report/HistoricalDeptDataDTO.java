/*
 * Carries the historical-arrears clearance figures of a weekly report as six preformatted strings,
 * tagged with its report group through getCode.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 历史欠款清欠情况
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "历史欠款清欠情况")
public class HistoricalDeptDataDTO implements ReportDataEntity {

    /**
     * All amounts and the rate are text, so any number formatting or rounding must happen before
     * they are set here.
     */
    @Schema(description = "双周回款")
    private String paymentBiweekly;

    @Schema(description = "本月已回款")
    private String paymentThisMonth;

    @Schema(description = "本月应收金额")
    private String receivableThisMonth;

    @Schema(description = "本年应收金额")
    private String receivableThisYear;

    @Schema(description = "本年已回款")
    private String paymentThisYear;

    @Schema(description = "回款率")
    private String collectionRate;

    /**
     * The group code comes from the runtime class through the enum lookup, not from a stored
     * field.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }
}
