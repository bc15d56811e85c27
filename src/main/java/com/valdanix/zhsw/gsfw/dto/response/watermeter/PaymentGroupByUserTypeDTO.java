/*
 * Summarizes payments for one user or account type: the entry count, receivable, received and
 * unreceived water fees, the unreceived share and a time label. Lombok adds accessors, toString,
 * equals and hashCode.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 用户缴费情况
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Schema(description = "用户缴费情况")
public class PaymentGroupByUserTypeDTO implements Serializable {

    @Schema(description = "账户类型/用户类型")
    private String userType;
    @Schema(description = "个数")
    private Integer count;
    @Schema(description = "应收水费")
    private Double shouldReceiveFee;
    @Schema(description = "实收水费")
    private Double realReceiveFee;
    @Schema(description = "未收水费")
    private Double unReceiveFee;
    /**
     * Stored as set by the caller; nothing in this class derives it from the fee fields.
     */
    @Schema(description = "未收水费占比")
    private Double unReceiveFeeRate;
    @Schema(description = "时间")
    private String time;
}
