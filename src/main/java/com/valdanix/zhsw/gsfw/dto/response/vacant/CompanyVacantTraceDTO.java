/*
 * Holds one dated point of a company vacancy trend: receivable fees, vacant-user count and a
 * proportion, with Lombok-generated accessors and no computation.
 */
package com.valdanix.zhsw.gsfw.dto.response.vacant;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CompanyVacantTraceDTO {
    @Schema(description = "日期")
    private String date;

    @Schema(description = "应收水费")
    private Double receivableFees;

    @Schema(description = "空置数量")
    private Long vacantCount;

    @Schema(description = "占比")
    private Double proportion;

}
