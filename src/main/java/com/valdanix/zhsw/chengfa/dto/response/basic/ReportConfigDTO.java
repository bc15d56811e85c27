/*
 * Links a report id to an indicator configuration string and a group tag and name. With callSuper
 * = true, equals and hashCode also compare the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.zhsw.psfw.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ReportConfigDTO extends BaseDTO {
    @Schema(description = "报表id")
    private String reportId;

    @Schema(description = "报表配置id")
    private String indicatorJson;

    @Schema(description = "分组标签 WeeklyReportGroupEnum")
    private String groupTag;

    @Schema(description = "分组名称 WeeklyReportGroupEnum")
    private String groupName;
}
