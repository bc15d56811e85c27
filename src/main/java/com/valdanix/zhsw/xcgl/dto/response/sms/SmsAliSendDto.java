/*
 * Holds the phone numbers, template code and template parameters for one SMS send.
 */
package com.valdanix.zhsw.xcgl.dto.response.sms;

import lombok.Data;

@Data
public class SmsAliSendDto {
    private String phones;
    private String templateCode;
    private String templateParam;
}
