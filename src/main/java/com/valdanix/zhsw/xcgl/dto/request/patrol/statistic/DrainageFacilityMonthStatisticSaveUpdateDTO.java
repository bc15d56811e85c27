/*
 * Carries one maintenance unit's monthly drainage-facility totals for a save or update request.
 * Lombok generates the accessors, and equality also compares the fields of the tenant base class.
 * Integer fields hold counts, and BigDecimal fields hold lengths in metres or tonnage. initData
 * supplies a fresh instance whose figures start at zero.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.statistic;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 排水设施（养护单位）月统计保存修改对象DTO
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainageFacilityMonthStatisticSaveUpdateDTO extends AbstractBaseTenantDTO<DrainageFacilityMonthStatisticSaveUpdateDTO> {

    @Schema(description = "养护单位ID")
    private String unitId;
    /**
     * Month is kept as free text, and this class applies no format check to it.
     */
    @Schema(description = "月份")
    private String date;
    @Schema(description = "巡查次数(次)")
    private Integer patrolCount;
    @Schema(description = "巡查人数(人次)")
    private Integer peopleCount;
    @Schema(description = "CCTV或QV检测工作-具体路段(条)")
    private Integer roadCount;
    @Schema(description = "CCTV或QV检测工作-雨水管网(m)")
    private BigDecimal rainwaterPnLength;
    @Schema(description = "CCTV或QV检测工作-污水管网(m)")
    private BigDecimal sewagePnLength;
    @Schema(description = "雨水箅清掏(个)")
    private Integer rainwaterGcCount;
    @Schema(description = "检查井养护-巡查(个)")
    private Integer patrolNum;
    @Schema(description = "检查井养护-发现问题数量(个)")
    private Integer findProblemCount;
    @Schema(description = "检查井养护-处理数量(个)")
    private Integer handleCount;
    @Schema(description = "投诉件处置(个)")
    private Integer complaintHandleCount;
    @Schema(description = "污水管网（含检查井）清淤疏浚工程量(吨)")
    private BigDecimal dredgingQuantity;
    /**
     * Road name is a text label rather than a figure, so initData leaves it null.
     */
    @Schema(description = "管网维修-路段")
    private String roadName;
    @Schema(description = "管网维修-工程量(m)")
    private BigDecimal maintenanceQuantity;

    /**
     * Sets all twelve numeric figures to zero (Integer 0 or BigDecimal.ZERO), so they read as zero
     * rather than null until they are set. unitId, date and roadName stay null and must be filled
     * in by the caller.
     */
    public static DrainageFacilityMonthStatisticSaveUpdateDTO initData() {
        DrainageFacilityMonthStatisticSaveUpdateDTO dto = new DrainageFacilityMonthStatisticSaveUpdateDTO();
        dto.setPatrolCount(0);
        dto.setPeopleCount(0);
        dto.setRoadCount(0);
        dto.setRainwaterPnLength(BigDecimal.ZERO);
        dto.setSewagePnLength(BigDecimal.ZERO);
        dto.setRainwaterGcCount(0);
        dto.setPatrolNum(0);
        dto.setFindProblemCount(0);
        dto.setHandleCount(0);
        dto.setComplaintHandleCount(0);
        dto.setDredgingQuantity(BigDecimal.ZERO);
        dto.setMaintenanceQuantity(BigDecimal.ZERO);
        return dto;
    }
}
