/*
 * Holds the free-text production and equipment summaries of a weekly report as plain Strings.
 * Lombok supplies accessors and an all-args constructor in field order.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "周报-基础字段")
public class WeeklyBasicDTO implements ReportDataEntity{


    @Schema(description = "本月生产")
    private String productionThisMonth;
    @Schema(description = "本年生产")
    private String productionThisYear;
    @Schema(description = "设备运转情况")
    private String equipmentOperationSituation;
    /**
     * Lombok capitalises the first letter for the getter anyway, so it is still
     * getEquipmentMaintenanceSituation despite the capitalised field name.
     */
    @Schema(description = "设备维修情况")
    private String EquipmentMaintenanceSituation;

    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }
}
