/*
 * Response row pairing a branch identifier and time label with receivable and paid water fees, all
 * kept as strings.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class WaterFeeBranchDTO {

    @Schema(description = "水司")
    private String branchNumber;

    @Schema(description = "应收水费")
    private String receivableFees;

    @Schema(description = "实收水费")
    private String paidInFees;

    @Schema(description = "时间")
    private String time;

}
