/*
 * Holds a company's receivable and collected fees, recovery rate and water use as a Lombok @Data
 * bean; amounts are Double while the rate is a String.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class CompanyDataDTO {
    @Schema(description = "应收水费")
    private  Double  shouldReceiveFee;
    @Schema(description = "实收水费")
    private  Double  realReceiveFee;
    @Schema(description = "回收率")
    private  String  recoveryRate;
    @Schema(description = "用水量")
    private  Double  useWater;
    @Schema(description = "每千吨水营收")
    private  Double  useWaterPreTon;



}
