/*
 * Adds a kanban factor list to the inherited statistical report record query; Lombok's equals and
 * hashCode also compare the superclass fields.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.StatisticalReportRecordQueryDto;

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
public class KanbanComprehensiveStatisticQueryDTO extends StatisticalReportRecordQueryDto {

    /**
     * No default list is set, so this stays null when the request omits it.
     */
    @Schema(description = "因子集合")
    private List<String> kanbanFactorList;
}
