/*
 * Response object for one payment record of a water account: its income, expenditure and resulting
 * balance, the times of the transaction and its push, the settlement method and the fee. Lombok
 * @Data generates accessors, equals, hashCode and toString, and the @Schema texts feed the OpenAPI
 * docs.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.Date;

@Data
public class PaymentRecordDTO {
    /**
     * 户号
     */
    @Schema(description = "户号")
    private Long userId;

    /**
     * 帐户编号
     */
    @Schema(description = "帐户编号")
    private Long accountCode;

    /**
     * 收费员
     */
    @Schema(description = "收费员")
    private String tollCollector;

    /**
     * 收入
     */
    @Schema(description = "收入")
    private Double income;

    /**
     * 支出
     */
    @Schema(description = "支出")
    private Double expenditure;

    /**
     * 帐户余额
     */
    @Schema(description = "帐户余额")
    private Double accountBalance;

    /**
     * 收支时间
     */
    @Schema(description = "收支时间")
    private Date incomeAndExpenditureTime;

    /**
     * 推送时间
     */
    @Schema(description = "推送时间")
    private Date pushTime;

    /**
     * 结算方式
     */
    @Schema(description = "结算方式")
    private String settlementMethod;

    /**
     * 费用ID
     */
    @Schema(description = "费用ID")
    private Long feeId;

    /**
     * The water company id is held as a String, unlike the numeric user, account and fee ids.
     */
    @Schema(description = "水司id")
    private String waterCompanyId;

}
