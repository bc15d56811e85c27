/*
 * Holds the basic section of a bi-weekly report: monthly and yearly production text, an anomaly
 * analysis and the current collection-node status, all as free strings.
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
@Schema(description = "双周报-基础字段")
public class BiWeeklyBasicDTO implements ReportDataEntity {

    @Schema(description = "本月生产")
    private String productionThisMonth;

    @Schema(description = "本年生产")
    private String productionThisYear;

    @Schema(description = "生产异常分析")
    private String AnalysisOfProductionAnomalies;

    @Schema(description = "当前回款节点工作情况")
    private String CurrentWorkingStatus;

    /**
     * Looks up the group code from the runtime class through WeeklyReportGroupEnum, so a subclass
     * would resolve its own class rather than this one.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }
}
