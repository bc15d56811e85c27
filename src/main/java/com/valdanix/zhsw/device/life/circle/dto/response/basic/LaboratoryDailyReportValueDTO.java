/*
 * One cell of a laboratory daily report: an indicator with its category and subcategory, the value
 * as text, an alarm flag and its grid position. reportId ties the cell to its parent report.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class LaboratoryDailyReportValueDTO extends BaseDTO {

    @Schema(description = "报告id")
    private String reportId;

    @Schema(description = "指标")
    private String indicator;

    @Schema(description = "大类")
    private String category;

    @Schema(description = "小类")
    private String subcategory;

    /**
     * As a String this can hold non-numeric entries as well as numbers.
     */
    @Schema(description = "报表数据")
    private String reportValue;

    @Schema(description = "报表数据是否报警")
    private Boolean isAlarm;

    @Schema(description = "行")
    private Integer line;

    /**
     * Schema label marks this as the column, while line is the row.
     */
    @Schema(description = "列")
    private Integer rowValue;

    /**
     * Declaring the six-argument constructor removes Java's implicit no-argument one, so this
     * keeps a default constructor available.
     */
    public LaboratoryDailyReportValueDTO() {
    }

    /**
     * reportId and isAlarm stay null until set separately, and the int arguments are autoboxed
     * into the Integer fields.
     */
    public LaboratoryDailyReportValueDTO(String indicator, String category, String subcategory, String reportValue, int line, int rowValue) {
        this.indicator = indicator;
        this.category = category;
        this.subcategory = subcategory;
        this.reportValue = reportValue;
        this.line = line;
        this.rowValue = rowValue;
    }
}
