/*
 * Serializable response type for payment information; it declares no fields.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "缴费信息")
public class PaymentInfoDTO implements Serializable {

}
