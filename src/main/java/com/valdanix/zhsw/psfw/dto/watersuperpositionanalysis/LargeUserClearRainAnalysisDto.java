/*
 * One rain-to-clear-day analysis result row per facility. It serves as the API response shape and,
 * through the EasyExcel annotations, as a seven-column export row (indexes 0 to 6).
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * Description：大用户晴雨比分析dto
 */
@Data
@Schema(description = "大用户晴雨比分析")
public class LargeUserClearRainAnalysisDto {

    /**
     * Sequence number for export column 0. It has no Schema description, so it appears only as a
     * spreadsheet column.
     */
    @ExcelProperty(value = "序号",index = 0)
    private Integer row;

    @Schema(description = "设施id")
    @ExcelIgnore
    private String facilityId;

    @Schema(description = "设施名称")
    @ExcelProperty(value = "站点",index = 2)
    private String facilityName;

    /**
     * The explicit indexes put area (1) before facility name (2), so the export column order
     * differs from the field order.
     */
    @Schema(description = "分区名称")
    @ExcelProperty(value = "分公司",index = 1)
    private String areaName;

    @Schema(description = "雨天日平均值")
    @ExcelProperty(value = "雨天日平均值（m³）",index = 3)
    private Double rainAvg;

    @Schema(description = "晴天日平均值")
    @ExcelProperty(value = "晴天日平均值（m³）",index = 4)
    private Double clearAvg;

    @Schema(description = "雨晴差值")
    @ExcelProperty(value = "雨天日平均值-晴天日平均值",index = 5)
    private Double rainClearDifference;

    @Schema(description = "雨晴商值")
    @ExcelProperty(value = "雨天日平均值/晴天日平均值",index = 6)
    private Double rainClearQuotient;
}
