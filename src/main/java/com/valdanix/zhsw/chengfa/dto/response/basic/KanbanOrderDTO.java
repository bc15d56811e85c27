/*
 * Bundles a work-order dashboard: a chart list of KanbanOrderExtendDTO points, plus overall totals
 * and a handling rate.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * The rate is a String, so any formatting happens before it is set, and the boxed Integer totals
 * stay null when unset.
 */
@Schema(description = "设备维修保养看板")
@Data
public class KanbanOrderDTO implements Serializable {
    /**
     * 图表
     */
    @Schema(description = "图表")
    private List<KanbanOrderExtendDTO> chart;

    /**
     * 总工单
     */
    @Schema(description = "总工单")
    private Integer total;

    /**
     * 总已处理
     */
    @Schema(description = "总已处理")
    private Integer totalProcessed;

    /**
     * 处理率
     */
    @Schema(description = "处理率")
    private String rate;
}
