/*
 * Response row of receivable and paid fees, a rate and a company id for one time label, all as
 * strings.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class WaterFeeDTO {

    @Schema(description = "时间")
    private String time;

    @Schema(description = "应收水费")
    private String receivableFees;

    @Schema(description = "实收水费")
    private String paidInFees;

    /**
     * Set by callers; this class does not compute it from the fee fields.
     */
    @Schema(description = "供水回收率")
    private String receivableRate;

    @Schema(description = "水司id")
    private String waterCompanyId;
}
