/*
 * Describes one monthly report record on top of the fields inherited from ReportMonthlyParamDTO;
 * because callSuper is true, equals and hashCode also compare the inherited fields, so records
 * differing only there are unequal.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "月报数据")
public class ReportMonthlyDTO extends ReportMonthlyParamDTO {

    private String id;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司name")
    private String waterCompanyName;

    @Schema(description = "报表名称")
    private String name;

    @Schema(description = "当年")
    private String year;

    @Schema(description = "年份")
    private Integer natureMonth;

    @Schema(description = "统计周期")
    private String statisticalPeriod;

    @Schema(description = "产品报表id")
    private String reportFillInRecordId;

    @Schema(description = "状态 1暂存 2提交")
    private Integer status;

    @Schema(description = "排序")
    private Integer orderIndex;

}
