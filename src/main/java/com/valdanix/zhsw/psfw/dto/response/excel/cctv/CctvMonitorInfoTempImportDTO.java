/*
 * Row layout of the project-overview import template: sixteen columns placed by their order index,
 * each title giving the header and, after the arrow, the expected type and length. Every cell is
 * held as a String except pipeCount, an Integer.
 */
package com.valdanix.zhsw.psfw.dto.response.excel.cctv;

import com.github.liaochong.myexcel.core.annotation.ExcelColumn;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 工程概括模板(第12列管道类型为下拉选项)
 */
@Data
@Schema(description = "工程概括模板")
public class CctvMonitorInfoTempImportDTO {

    /**
     * The date stays a yyyy-MM-dd String and is not parsed into a date type here.
     */
    @ExcelColumn(title = "检测日期->日期，yyyy-MM-dd", order = 0)
    private String monitorTime;

    @ExcelColumn(title = "检测报告名称->文本，100", order = 1)
    private String reportName;

    @ExcelColumn(title = "工程名称->文本，100", order = 2)
    private String projectName;

    @ExcelColumn(title = "工程地点->文本，100", order = 3)
    private String projectLocation;

    @ExcelColumn(title = "建设单位->文本，100", order = 4)
    private String buildUnit;

    @ExcelColumn(title = "设计单位->文本，100", order = 5)
    private String designUnit;

    @ExcelColumn(title = "监理单位->文本，100", order = 6)
    private String conControlUnit;

    @ExcelColumn(title = "委托单位->文本，100", order = 7)
    private String clientUnit;

    @ExcelColumn(title = "施工单位->文本，100", order = 8)
    private String constructionUnit;

    @ExcelColumn(title = "检测单位->文本，100", order = 9)
    private String monitorUnit;

    @ExcelColumn(title = "管道材质->文本，20", order = 10)
    private String texture;

    @ExcelColumn(title = "管道直径->文本，20", order = 11)
    private String ds;

    /**
     * The title lists the three allowed values, which back the drop-down at order 12.
     */
    @ExcelColumn(title = "管道类型->枚举，雨水管道、污水管道、雨污合流", order = 12)
    private String pipeType;

    @ExcelColumn(title = "管道段数->整数", order = 13)
    private Integer pipeCount;

    /**
     * Length is held as a String even though its title asks for a number with two decimals.
     */
    @ExcelColumn(title = "管道长度(m)->数值2位小数", order = 14)
    private String length;

    @ExcelColumn(title = "检测目的->文本，100", order = 15)
    private String monitorGoal;
}
