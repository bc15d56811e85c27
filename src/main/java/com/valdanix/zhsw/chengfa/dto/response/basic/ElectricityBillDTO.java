/*
 * Response object for one month's electricity bill of a water plant: owning company and plant,
 * month, total quantity and cost, time-of-use shares, peak-to-valley ratio, remark and attached
 * files.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates accessors and toString; callSuper = true makes equals and hashCode also compare
 * fields inherited from BaseDTO.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ElectricityBillDTO extends BaseDTO {

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    @Schema(description = "水厂id")
    private String waterPlantId;

    @Schema(description = "水厂名称")
    private String waterPlantName;

    /**
     * 账单月份
     */
    @Schema(description = "账单月份")
    @DateTimeFormat(pattern = "yyyy-MM")
    @JsonFormat(pattern = "yyyy-MM", timezone = "GMT+8")
    private Date billMonth;

    /**
     * Kept apart from billMonth, which binds and serializes as "yyyy-MM" in GMT+8; nothing here
     * keeps the two in step, so each is set separately.
     */
    @Schema(description = "账单月份")
    private String billMonthStr;

    /**
     * 总电量
     */
    @Schema(description = "总电量")
    private BigDecimal totalElectricQuantity;

    /**
     * 总电费
     */
    @Schema(description = "总电费")
    private BigDecimal totalElectricBill;

    /**
     * 峰分时占比
     */
    @Schema(description = "峰分时占比")
    private BigDecimal peakRatio;

    /**
     * 谷分时占比
     */
    @Schema(description = "谷分时占比")
    private BigDecimal valleyRatio;

    /**
     * 平分时占比
     */
    @Schema(description = "平分时占比")
    private BigDecimal stableRatio;

    /**
     * 尖分时占比
     */
    @Schema(description = "尖分时占比")
    private BigDecimal tipRatio;

    /**
     * 峰谷比
     */
    @Schema(description = "峰谷比")
    private BigDecimal peakToValleyRatio;

    @Schema(description = "备注")
    private String remark;

    /**
     * Not initialized, so it stays null rather than an empty list until set.
     */
    @Schema(description = "电费账单附件")
    private List<UploadFileDTO> files;
}
