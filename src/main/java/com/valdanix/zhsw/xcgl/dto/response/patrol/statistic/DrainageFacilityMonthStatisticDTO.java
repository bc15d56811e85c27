/*
 * Holds one month's drainage-facility statistics for a maintenance unit ID as a tenant-scoped
 * response object, covering patrols, CCTV/QV inspection, inlet cleaning, manholes, complaints,
 * dredging and pipe repair. Lombok generates the accessors, and equality also compares the
 * inherited base fields.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.statistic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 *  排水设施月度统计报表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainageFacilityMonthStatisticDTO extends AbstractBaseTenantDTO<DrainageFacilityMonthStatisticDTO> {


    @Schema(description = "养护单位ID")
    private String unitId;

    /**
     * Plain text month, kept separate from the typed month field below.
     */
    @Schema(description = "月份")
    private String date;

    /**
     * JSON output and input use year-month text in GMT+8, and request parameters bind in the same
     * pattern, so parsed values fall at the start of the month.
     */
    @JsonFormat(pattern = "yyyy-MM", timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM")
    @Schema(description = "月份")
    private Date month;

    @Schema(description = "巡查次数(次)")
    private Integer patrolCount;

    @Schema(description = "巡查人数(人次)")
    private Integer peopleCount;

    @Schema(description = "CCTV或QV检测工作-具体路段(条)")
    private Integer roadCount;

    /**
     * Lengths and tonnages use BigDecimal for exact decimals, while counts use boxed Integer and
     * may be null.
     */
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

    @Schema(description = "管网维修-路段")
    private String roadName;

    @Schema(description = "管网维修-工程量(m)")
    private BigDecimal maintenanceQuantity;




}
