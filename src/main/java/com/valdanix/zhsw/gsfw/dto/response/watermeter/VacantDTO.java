/*
 * Carries one water account's identity, status, usage totals over several periods, address and
 * service assignment as a response object. Lombok generates its accessors, toString, equals and
 * hashCode.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * callSuper = false makes equals and hashCode compare only the fields declared here, so instances
 * differing only in BaseDTO fields count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class VacantDTO extends BaseDTO {

    @Schema(description = "户号")
    private Long userId;

    @Schema(description = "户名")
    private String userName;

    /**
     * Jackson writes this Date as yyyy-MM-dd HH:mm:ss in GMT+8 regardless of server zone;
     * feeMonthStr is set separately, not derived here.
     */
    @Schema(description = "费用月份")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    private Date feeMonth;

    @Schema(description = "费用月份")
    private String feeMonthStr;

    @Schema(description = "用户类型")
    private String userType;

    @Schema(description = "用户状态")
    private String userStatus;

    @Schema(description = "用水状态")
    private String waterUsageStatus;

    @Schema(description = "用水量")
    private Double waterYield;

    @Schema(description = "近三个月用水量（吨）")
    private Double threeMonthTotal;

    @Schema(description = "近半年用水量（吨）")
    private Double halfYearTotal;

    @Schema(description = "去年同期用水量（吨）")
    private Double lastSamePeriodWaterYield;

    @Schema(description = "前年同期用水量（吨）")
    private Double yearBeforeSamePeriodWaterYield;

    @Schema(description = "地址")
    private String address;

    @Schema(description = "表册号")
    private String bookNumber;

    @Schema(description = "抄表员")
    private String meterReader;

    @Schema(description = "营业所")
    private String placeOfBusiness;
}
