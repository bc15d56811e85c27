/*
 * Filters water balance run logs by tenant, by a set of log ids and by the parent analysis record,
 * with Lombok generating accessors.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.Parameter;

import java.util.Set;

import lombok.Data;

/**
 * @Description 水平衡分析运行日志查询传输对象
 */
@Data
public class WaterBalanceOperationLogQueryDto {

    @Parameter(description = "租户id")
    private String tenantId;

    @Parameter(description = "记录ids")
    private Set<String> ids;

    @Parameter(description = "水平衡分析记录id")
    private String waterBalanceId;

}
