package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * @ClassName ElectricityBillSaveDTO
 * @Description 电费账单
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ElectricityBillSaveDTO extends BaseDTO {

    /**
     * 水司id
     */
    @Schema(description = "水司id")
    @NotBlank(message = "项目不能为空")
    private String waterCompanyId;

    /**
     * 水厂id
     */
    @Schema(description = "水厂id")
    @NotBlank(message = "水厂不能为空")
    private String waterPlantId;

    /**
     * 账单月份
     */
    @Schema(description = "账单月份")
    @DateTimeFormat(pattern = "yyyy-MM")
    @JsonFormat(pattern = "yyyy-MM", timezone = "GMT+8")
    @NotNull(message = "账单月份不能为空")
    private Date billMonth;

    /**
     * 总电量
     */
    @Schema(description = "总电量")
    @NotNull(message = "总电量不能为空")
    private BigDecimal totalElectricQuantity;

    /**
     * 总电费
     */
    @Schema(description = "总电费")
    @NotNull(message = "总电费不能为空")
    private BigDecimal totalElectricBill;

    /**
     * 峰分时占比
     */
    @Schema(description = "峰分时占比")
    @NotNull(message = "峰分时占比不能为空")
    private BigDecimal peakRatio;

    /**
     * 谷分时占比
     */
    @Schema(description = "谷分时占比")
    @NotNull(message = "谷分时占比不能为空")
    private BigDecimal valleyRatio;

    /**
     * 平分时占比
     */
    @Schema(description = "平分时占比")
    @NotNull(message = "平分时占比不能为空")
    private BigDecimal stableRatio;

    /**
     * 尖分时占比
     */
    @Schema(description = "尖分时占比")
    @NotNull(message = "尖分时占比不能为空")
    private BigDecimal tipRatio;

    /**
     * 峰谷比
     */
    @Schema(description = "峰谷比")
    private BigDecimal peakToValleyRatio;

    /**
     * 备注
     */
    @Schema(description = "备注")
    private String remark;

    /**
     * 电费账单附件
     */
    @Schema(description = "电费账单附件")
    @NotNull(message = "电费账单不能为空")
    private UploadFileDTO billFile;

}
