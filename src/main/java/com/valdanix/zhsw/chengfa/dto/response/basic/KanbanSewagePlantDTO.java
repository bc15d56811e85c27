/*
 * Carries one plant entry for the sewage kanban: the parent facility, its planned design
 * processing capacity, and the child facilities listed under it as FacilityDTO values.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString from these fields.
 */
@Data
@Schema(description = "污水厂看板")
public class KanbanSewagePlantDTO implements Serializable {


    /**
     * 厂站信息
     */
    @Schema(description = "项目详情")
    private FacilityDTO facilityDTO;

    /**
     * 厂站总处理能力设计规模 计划处理
     */
    @Schema(description = "设计规模 计划处理")
    private Double totalProcessingCapacity;


    /**
     * 子厂站信息
     */
    @Schema(description = "水厂列表")
    private List<FacilityDTO> waterWorkList;

}
