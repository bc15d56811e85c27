/*
 * One report data row linking a report to its configuration and holding the value as JSON text.
 * Equality includes the inherited BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReportDataDTO extends BaseDTO {
    @Schema(description = "报表id")
    private String reportId;
    @Schema(description = "报表配置id")
    private String reportConfigId;
    /**
     * The value is stored as an unparsed string.
     */
    @Schema(description = "json值")
    private String jsonText;
    @Schema(description = "分组标签 WeeklyReportGroupEnum")
    private String groupTag;
    @Schema(description = "分组名称 WeeklyReportGroupEnum")
    private String groupName;
}
