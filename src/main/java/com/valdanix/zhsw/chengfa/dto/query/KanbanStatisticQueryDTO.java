/*
 * Adds kanban filters to the inherited report fill-in record query: factor list, time-granularity
 * flag, company and facility ids, group name and type code; Lombok equality includes the inherited
 * fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 看板查询
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "看板查询DTO")
public class KanbanStatisticQueryDTO extends ReportFillInRecordQueryDto {

    @Schema(description = "因子集合")
    private List<String> kanbanFactorList;

    /**
     * Starts as true, so a JSON body that omits the key leaves it true.
     */
    @Schema(description = "是否按照日维度")
    private Boolean byHour = true;

    @Schema(description = "水司ids")
    private String waterCompanyIds;

    @Schema(description = "基础设施ids")
    private String facilityIds;

    @Schema(description = "处理类型")
    private String groupName;

    /**
     * The schema documents 1 and 2, but no other value is rejected here.
     */
    @Schema(description = "出水1 进水2")
    private Integer type;
}
