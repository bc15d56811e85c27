/*
 * Kanban statistics query that extends the report fill-in record query with factor, water company,
 * group and inflow/outflow filters; equality and hashing include the inherited query fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "看板查询DTO")
@EqualsAndHashCode(callSuper = true)
@Data
public class KanbanStatisticQueryDTO extends ReportFillInRecordQueryDto {

    @Schema(description = "因子集合")
    private List<String> kanbanFactorList;

    /**
     * Defaults to true, so a request that leaves this out is treated as enabled.
     */
    @Schema(description = "是否按照日维度")
    private Boolean byHour = true;

    @Schema(description = "水司ids")
    private String waterCompanyIds;

    @Schema(description = "处理类型")
    private String groupName;

    /**
     * 出水1 进水2
     */
    @Schema(description = "出水1 进水2")
    private Integer type;
}
