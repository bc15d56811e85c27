package com.valdanix.zhsw.chengfa.dto.response.workorder;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 工单概要响应DTO，用于展示工单的基本信息、工单总数和水厂工单统计信息。
 */
@Data
public class WorkOrderSummaryResponseDTO {

    /**
     * 工单列表，展示所有工单的基本信息。
     */
    @Schema(description = "工单列表")
    private List<WorkOrderVO> workOrders;

    /**
     * 水厂工单统计列表，展示根据水厂分组统计的工单数量信息。
     */
    @Schema(description = "水厂工单统计列表")
    private List<WaterPlantCountVO> waterPlantCounts;

    /**
     * 工单总数。
     */
    @Schema(description = "工单总数量")
    private Integer total;

    /**
     * 未完结工单总数。
     */
    @Schema(description = "未完结总数量")
    private Long unclosedTotal;
    /**
     * 按状态统计的工单数量信息。
     */
    @Schema(description = "水厂工单统计列表")
    private List<OrderCountVO> orderCountVOList;

}
