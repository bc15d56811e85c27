/*
 * Carries one road's drainage-pipe inventory as a response payload: the road's identity,
 * per-network figures for rainwater, sewage, sewage pressure and recycled-water pipes (lengths and
 * burial depths in metres, plus counts of manholes, outlets, valves and covers), four dates, a
 * memo and a list of detail rows. Lombok generates the accessors, and the class extends a tenant
 * base DTO.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.facility;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hash code include the inherited base fields, so two objects with the same road data
 * but different base values are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainagePipeInfoDTO extends AbstractBaseTenantDTO<DrainagePipeInfoDTO> {


    @Schema(description = "道路ID")
    private String roadId;
    @Schema(description = "道路名称")
    private String roadName;
    /**
     * Held as text, unlike the pipe lengths, which are BigDecimal, so its type fixes neither a
     * format nor a unit.
     */
    @Schema(description = "道路长度")
    private String roadLen;
    @Schema(description = "雨水管网（含雨污合流）长度（m）")
    private BigDecimal rainwaterPipeLen;
    @Schema(description = "雨水检查井个数")
    private Integer rainwaterManholeNum;
    @Schema(description = "雨水口个数")
    private Integer rainwaterOutletNum;
    /**
     * Each depth bound is a separate nullable value, and nothing here checks that the lower bound
     * is at most the upper bound.
     */
    @Schema(description = "雨水管埋深下限（m）")
    private BigDecimal rainwaterDepthMin;
    @Schema(description = "雨水管埋深上限（m）")
    private BigDecimal rainwaterDepthMax;
    @Schema(description = "污水管网长度（m）")
    private BigDecimal sewagePipeLen;
    @Schema(description = "污水检查井个数")
    private Integer sewageManholeNum;
    @Schema(description = "污水压力管网长度（m）")
    private BigDecimal sewagePressurePipeLen;
    @Schema(description = "压力管网排气阀（座）")
    private Integer pressurePipePqf;
    @Schema(description = "压力管网排泥阀（座）")
    private Integer pressurePipePnf;
    @Schema(description = "压力管网检查井盖（个）")
    private Integer pressurePipeJcjg;
    @Schema(description = "污水压力管埋深下限（m）")
    private BigDecimal sewagePressureDepthMin;
    @Schema(description = "污水压力管埋深上限（m）")
    private BigDecimal sewagePressureDepthMax;
    @Schema(description = "中水管网长度（m）")
    private BigDecimal recycledWaterPipeLen;
    @Schema(description = "中水管埋深下限（m）")
    private BigDecimal recycledWaterDepthMin;
    @Schema(description = "中水管埋深上限（m）")
    private BigDecimal recycledWaterDepthMax;
    @Schema(description = "中水管网排气阀（座）")
    private Integer recycledWaterPipePqf;
    @Schema(description = "中水管网排泥阀（座）")
    private Integer recycledWaterPipePnf;
    @Schema(description = "中水管网检查井盖（个）")
    private Integer recycledWaterPipeJcjg;
    /**
     * JsonFormat sets the text form in JSON, while DateTimeFormat sets how request parameters
     * bind, and both use the same yyyy-MM-dd pattern.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "竣工时间")
    private LocalDate completeTime;
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "雨水管网CCTV检测时间")
    private LocalDate rainwaterPipeCctvCheckTime;
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "污水管网CCTV检测时间")
    private LocalDate sewagePipeCctvCheckTime;
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "移交时间")
    private LocalDate transferTime;
    @Schema(description = "备注")
    private String memo;
    /**
     * Holds per-item detail rows, and nothing here ties them to the totals above.
     */
    @Schema(description = "明细列表")
    private List<DrainagePipeDetailDTO> details;
}
