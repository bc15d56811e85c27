/*
 * A plain serializable holder for an on-duty kanban query, holding a facility id, a start and end
 * time, and a tenant id.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 看板查询
 */
@Data
@Schema(description = "看板查询DTO")
public class KanbanOnDutyQueryDTO implements Serializable {

    @Schema(description = "水厂Id")
    private String jcssId;

    /**
     * Start and end times stay raw strings, and no format is checked here.
     */
    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    private String tenantId;

}
