/*
 * Describes one sewage plant in the weekly report as four text fields with Lombok accessors, and
 * tags it with its report group through getCode.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import com.valdanix.zhsw.chengfa.enums.report.WeeklyReportGroupEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分厂
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Schema(description = "分厂")
public class BranchFactoryDTO implements ReportDataEntity {

    @Schema(description = "污水厂名称")
    private String factoryName;//污水厂名称
    @Schema(description = "设计规模")
    private String designScale;//设计规模
    @Schema(description = "项目类型")
    private String projectType;//项目类型
    @Schema(description = "设计污泥含水率")
    private String moisture;//设计污泥含水率

    /**
     * This uses the same class-based lookup as the other report rows, so the group follows the
     * class and not any field value.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }

}
