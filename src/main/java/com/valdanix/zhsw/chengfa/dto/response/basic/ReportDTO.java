/*
 * Response model for one report, carrying company, period, status and ordering fields plus its
 * ReportDataResDTO rows. Lombok generates the accessors, and equals/hashCode also compare the
 * inherited BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReportDTO extends BaseDTO {
    @Schema(description = "水司id")
    private String waterCompanyId;
    @Schema(description = "水司name")
    private String waterCompanyName;
    @Schema(description = "名称")
    private String name;
    @Schema(description = "统计周期")
    private String statisticalPeriod;
    @Schema(description = "自然周期")
    private Integer natureWeek;
    @Schema(description = "当年")
    private Integer year;
    @Schema(description = "种类")
    private String type;
    /**
     * Only 1 (staged) and 2 (submitted) are described, and nothing here enforces that range.
     */
    @Schema(description = "状态 1暂存 2提交")
    private Integer status;
    @Schema(description = "排序")
    private Integer orderIndex;
    @Schema(description = "产品报表id")
    private String reportFillInRecordId;
    @Schema(description = "报表数据")
    List<ReportDataResDTO> reportDataList;
}
