/*
 * Describes one column of an Excel export as the caller sends it: the heading, the name of the
 * source field, an optional format pattern and a required flag.
 */
package com.valdanix.zhsw.third.dto.excel;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 导出excel的数据列，由前端以JSON数组传入
 */
@Data
@Schema(description = "导出excel数据列")
public class ExportExcelColumnDTO {

    @Schema(description = "列标题")
    private String title;

    @Schema(description = "字段名")
    private String field;

    @Schema(description = "格式，如日期格式yyyy-MM-dd")
    private String format;

    /**
     * A boxed Boolean, so it is null when the caller leaves it out.
     */
    @Schema(description = "是否必填，必填列标题为红色")
    private Boolean required;
}
