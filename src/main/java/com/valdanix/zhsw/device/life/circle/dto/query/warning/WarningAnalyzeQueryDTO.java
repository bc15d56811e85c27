/*
 * Query parameters for warning analysis that add tenant, user, project set, sort choice and an
 * export column setting to the inherited alarm summary query; Lombok generates the accessors.
 */
package com.valdanix.zhsw.device.life.circle.dto.query.warning;

import com.valdanix.cloud.sdk.api.dto.device.alarm.DeviceAlarmInfoQuerySummarySdkDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

import lombok.Data;

@Data
public class WarningAnalyzeQueryDTO extends DeviceAlarmInfoQuerySummarySdkDTO {
    @Schema(description = "租户id")
    private String tenantId;
    @Schema(description = "用户id")
    private String userId;
    @Schema(description = "项目ids")
    private Set<String> waterCompanyIds;
    /**
     * Boxed Integer, so an unset sort type stays null rather than defaulting to zero.
     */
    @Schema(description = "排序类型 1.按处理率排名 2.按处理数量排名 3.按总数量排名")
    private Integer sortType;
    @Schema(description = "导出字段 适配总部导出组件")
    private String columnJson;
}
