/*
 * One supply-to-drain analysis result row per facility, laid out like the rain-to-clear row.
 * Supply and drain volumes go in export columns 3 and 4, and their difference and quotient go in
 * columns 5 and 6.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "大用户供排比分析")
public class LargeUserSupplyDrainAnalysisDto {


    @ExcelProperty(value = "序号",index = 0)
    private Integer row;

    /**
     * Excluded from the export, so the spreadsheet identifies each facility only by name.
     */
    @Schema(description = "设施id")
    @ExcelIgnore
    private String facilityId;

    @Schema(description = "设施名称")
    @ExcelProperty(value = "站点",index = 2)
    private String facilityName;

    @Schema(description = "分区名称")
    @ExcelProperty(value = "分公司",index = 1)
    private String areaName;

    @Schema(description = "日供水量")
    @ExcelProperty(value = "日供水量（m³）",index = 3)
    private Double supplyAmount;

    @Schema(description = "日排水量")
    @ExcelProperty(value = "日排水量（m³）",index = 4)
    private Double drainAmount;

    @Schema(description = "排供差值")
    @ExcelProperty(value = "日排水量-日供水量",index = 5)
    private Double drainSupplyDifference;

    @Schema(description = "排供商值")
    @ExcelProperty(value = "日排水量/日供水量",index = 6)
    private Double drainSupplyQuotient;

}
