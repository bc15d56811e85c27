/*
 * Token returned by the IoT platform together with its expiry time; both are kept as plain strings
 * and not parsed here.
 */
package com.valdanix.zhsw.third.dto.response.ptwlw;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "物联网平台token")
public class PtwlwTokenDTO {

    @Schema(description = "token")
    private String token;
    @Schema(description = "过期时间")
    private String expireTime;
}
