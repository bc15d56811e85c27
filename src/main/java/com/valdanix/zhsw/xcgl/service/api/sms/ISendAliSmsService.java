/*
 * Declares one SMS send operation that reports success as a boolean and may throw.
 */
package com.valdanix.zhsw.xcgl.service.api.sms;

import com.valdanix.zhsw.xcgl.dto.response.sms.SmsAliSendDto;

public interface ISendAliSmsService {

    boolean send(SmsAliSendDto SmsAliSendDto) throws Exception;
}
