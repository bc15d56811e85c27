/*
 * Carries what a client sends to save or update the drainage pipe data of one road. It holds
 * lengths, counts and depth ranges for the rainwater, sewage, pressure and recycled-water
 * networks, four dates, a memo and a nested list of detail entries. Lombok generates the
 * accessors, and the tenant-scoped base fields come from the parent class.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.facility;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@EqualsAndHashCode(callSuper = true)
public class DrainagePipeSaveUpdateDTO extends AbstractBaseTenantDTO<DrainagePipeSaveUpdateDTO> {

    /**
     * Links the request to a road by a plain string, with no format or presence check in this
     * class.
     */
    @Schema(description = "道路ID")
    private String roadId;
    @Schema(description = "雨水管网（含雨污合流）长度（m）")
    private BigDecimal rainwaterPipeLen;
    @Schema(description = "雨水检查井个数")
    private Integer rainwaterManholeNum;
    @Schema(description = "雨水口个数")
    private Integer rainwaterOutletNum;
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
    @Schema(description = "竣工时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private LocalDate completeTime;
    @Schema(description = "雨水管网CCTV检测时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private LocalDate rainwaterPipeCctvCheckTime;
    @Schema(description = "污水管网CCTV检测时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private LocalDate sewagePipeCctvCheckTime;
    @Schema(description = "移交时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private LocalDate transferTime;
    @Schema(description = "备注")
    private String memo;
    /**
     * Each JSON element becomes a DrainagePipeDetailSaveUpdateDTO; when the field is omitted it
     * stays null, which differs from an empty list.
     */
    @Schema(description = "明细列表")
    private List<DrainagePipeDetailSaveUpdateDTO> details;
}
