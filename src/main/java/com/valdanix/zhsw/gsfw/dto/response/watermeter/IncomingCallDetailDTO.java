/*
 * Groups owner, payment and water card details for an incoming call into one response, each as a
 * nested object.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data

public class IncomingCallDetailDTO {

    @Schema(description = "业主信息")
    private OwnerInfoDTO ownerInfoDTO;

    @Schema(description = "缴费信息")
    private PaymentInfoDTO paymentInfoDTO;

    @Schema(description = "用户水卡")
    private WaterCardDTO waterCardDTO;

}
