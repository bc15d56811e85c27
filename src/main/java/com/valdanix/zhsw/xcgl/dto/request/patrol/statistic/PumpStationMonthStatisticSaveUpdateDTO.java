/*
 * Save or update payload for one maintenance unit's monthly pump station patrol figures, with
 * patrol and facility counts as Integer and pipe network length in metres as BigDecimal. The
 * remaining fields come from the inherited base DTO, which is parameterised with this class
 * itself.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash codes include the inherited fields, so two records with the same figures but
 * different inherited values are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PumpStationMonthStatisticSaveUpdateDTO extends AbstractBaseTenantDTO<PumpStationMonthStatisticSaveUpdateDTO> {
    /**
     * 养护单位ID
     */
    @Schema(description = "养护单位ID")
    private String unitId;
    /**
     * 月份
     */
    @Schema(description = "月份")
    private String date;
    /**
     * 巡查次数  次
     */
    @Schema(description = "巡查次数(次)")
    private Integer patrolCount;
    /**
     * 巡查人数  人次
     */
    @Schema(description = "巡查人数(人次)")
    private Integer peopleCount;
    /**
     * 进水井及调节池  个
     */
    @Schema(description = "进水井及调节池(个)")
    private Integer wellPoolCount;
    /**
     * 蓄水池  个
     */
    @Schema(description = "蓄水池(个)")
    private Integer reservoirCount;
    /**
     * 排放口  个
     */
    @Schema(description = "排放口(个)")
    private Integer drainCount;
    /**
     * 投诉件处置  个
     */
    @Schema(description = "投诉件处置(个)")
    private Integer handleCount;
    /**
     * 电控系统  处
     */
    @Schema(description = "电控系统(处)")
    private Integer ecSystemCount;
    /**
     * 周边设施  处
     */
    @Schema(description = "周边设施(处)")
    private Integer surroundFacilityCount;
    /**
     * 管网  m
     */
    @Schema(description = "管网(m)")
    private BigDecimal pnLength;

    /**
     * Returns a record with every numeric figure set to zero and unitId and date left null, so
     * counts can be added to without first checking for null; callers still have to set the unit
     * and month themselves.
     */
    public static PumpStationMonthStatisticSaveUpdateDTO initData(){
        PumpStationMonthStatisticSaveUpdateDTO statisticsDTO = new PumpStationMonthStatisticSaveUpdateDTO();
        statisticsDTO.setPatrolCount(0);
        statisticsDTO.setPeopleCount(0);
        statisticsDTO.setWellPoolCount(0);
        statisticsDTO.setReservoirCount(0);
        statisticsDTO.setDrainCount(0);
        statisticsDTO.setHandleCount(0);
        statisticsDTO.setEcSystemCount(0);
        statisticsDTO.setSurroundFacilityCount(0);
        statisticsDTO.setPnLength(BigDecimal.ZERO);
        return statisticsDTO;
    }
}
