/*
 * Holds one effluent water-quality row of a weekly report, with the indicator's unit, discharge
 * standard and actual value as text, and resolves its report group code from this class through
 * WeeklyReportGroupEnum.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 生产指标-出水水质
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Schema(description = "生产指标-出水水质")
public class OutQualityDTO implements ReportDataEntity {

    @Schema(description = "项目名称")
    private String itemName;

    @Schema(description = "指标名称")
    private String factorName;

    @Schema(description = "单位")
    private String unit;

    @Schema(description = "出水标准")
    private String effluentStandard;

    @Schema(description = "实际指标")
    private String actualIndicator;

    /**
     * Starts as false only through the no-argument constructor; the all-arguments constructor
     * overwrites it with the value passed, even null.
     */
    @Schema(description = "实际指标是否超标")
    private Boolean actualIndicatorExceed = false;

    /**
     * The same rule applies here: it reads 100.00 unless set.
     */
    @Schema(description = "出水达标率")
    private String effluentCompliance = "100.00";

    @Schema(description = "消减量")
    private String reductionAmount;

    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(getClass());
    }

}
