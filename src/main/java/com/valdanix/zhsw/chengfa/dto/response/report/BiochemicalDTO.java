/*
 * Carries one row of the weekly report's biochemical table: item, factor, unit and one text value
 * for each of five pools, with Lombok generating the accessors and both constructors.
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
@Schema(description = "生产指标-生化指标")
public class BiochemicalDTO implements ReportDataEntity {

    @Schema(description = "项目名称")
    private String itemName; // 项目名称

    @Schema(description = "指标名称")
    private String factorName; // 指标名称

    @Schema(description = "单位")
    private String unit; // 单位

    @Schema(description = "1号池")
    private String pool1;

    @Schema(description = "2号池")
    private String pool2;

    @Schema(description = "3号池")
    private String pool3;

    @Schema(description = "4号池")
    private String pool4;

    @Schema(description = "5号池")
    private String pool5;

    /**
     * The group code is looked up from the runtime class, so a subclass would be tagged by its own
     * class rather than by this one.
     */
    @Override
    public String getCode() {
        return WeeklyReportGroupEnum.getCodeFromClass(this.getClass());
    }
}
