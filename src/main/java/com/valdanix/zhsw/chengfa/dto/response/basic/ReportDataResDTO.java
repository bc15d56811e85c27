/*
 * Response form of a report data row. It has the same fields as ReportDataDTO, except that the
 * value is an Object rather than a JSON string. Equality includes the inherited BaseDTO fields.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReportDataResDTO extends BaseDTO {
    @Schema(description = "报表id")
    private String reportId;
    @Schema(description = "报表配置id")
    private String reportConfigId;
    @Schema(description = "对象值")
    private Object obj;
    @Schema(description = "分组标签 WeeklyReportGroupEnum")
    private String groupTag;
    @Schema(description = "分组名称 WeeklyReportGroupEnum")
    private String groupName;
}
