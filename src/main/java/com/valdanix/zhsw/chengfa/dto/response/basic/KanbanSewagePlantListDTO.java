/*
 * Groups plant entries for the sewage kanban into four project categories, each a list of
 * KanbanSewagePlantDTO. It also carries processing-capacity summaries and overall totals for
 * population, area, staff and yearly water volumes.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@Schema(description = "污水厂看板")
public class KanbanSewagePlantListDTO implements Serializable {


    /**
     * 厂站信息
     */
    @Schema(description = "污水项目")
    private List<KanbanSewagePlantDTO> sewageProject;


    /**
     * 厂站信息
     */
    @Schema(description = "农污项目")
    private List<KanbanSewagePlantDTO> agriculturalProject;


    /**
     * 厂站信息
     */
    @Schema(description = "供水项目")
    private List<KanbanSewagePlantDTO> waterSupplyProject;


    /**
     * 厂站信息
     */
    @Schema(description = "供排一体化项目")
    private List<KanbanSewagePlantDTO> integrationProject;

    /**
     * Only the sewage and rural categories get their own capacity summary, alongside one overall
     * total.
     */
    @Schema(description = "污水项目处理能力")
    private KanbanSewageDealDTO sewageProjectDeal;

    @Schema(description = "农污项目处理能力")
    private KanbanSewageDealDTO agriculturalProjectDeal;

    @Schema(description = "总处理能力")
    private KanbanSewageDealDTO totalDeal;


    /**
     * Wrapper types let each total stay null when no value was set.
     */
    @Schema(description = "服务总人口")
    private Integer totalPopulation;

    @Schema(description = "服务总面积")
    private Double totalArea;

    @Schema(description = "员工数量")
    private Integer totalEmployee;

    /**
     * Both yearly volumes are strings, unlike the numeric totals above, so any units or formatting
     * are part of the value.
     */
    @Schema(description = "供水量 年")
    private String totalWaterSupplyYear;

    @Schema(description = "污水处理水量 年")
    private String totalDealWaterYear;

}
